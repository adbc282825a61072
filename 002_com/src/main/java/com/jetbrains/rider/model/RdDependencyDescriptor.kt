/*
 * A project model item descriptor for a dependency, adding a dependency type to the inherited name
 * and location. Its marshaller writes the name, then the location polymorphically, then the type's
 * ordinal, and read consumes them in that order even though the constructor takes the type first.
 * This is not a data class, so equals, hashCode and toString are written out here over all three
 * fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdDependencyDescriptor (
    val type: RdDependencyType,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor (
    name,
    location
) {
    
    companion object : IMarshaller<RdDependencyDescriptor> {
        override val _type: KClass<RdDependencyDescriptor> = RdDependencyDescriptor::class
        override val id: RdId get() = RdId(-5480172535301316001)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyDescriptor  {
            val name = buffer.readString()
            // The location goes through the context's serializer registry, which picks the
            // concrete marshaller for whatever RdProjectModelItemLocation subtype was written.
            val location = ctx.serializers.readPolymorphic<RdProjectModelItemLocation>(ctx, buffer, RdProjectModelItemLocation)
            val type = buffer.readEnum<RdDependencyType>()
            // The constructor puts type first while the encoded order puts it last, so arguments
            // are rearranged here rather than passed in read order.
            return RdDependencyDescriptor(type, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class check means a subclass instance with the same name, location and type
        // still compares unequal.
        if (other == null || other::class != this::class) return false
        
        other as RdDependencyDescriptor
        
        if (type != other.type) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + type.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDependencyDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // A single-line printer makes toString reuse print's layout on one line, so both show the
        // same fields in the same order.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()    }
}
