/*
 * Describes an import folder in the project model, using only the name and location it takes from
 * the base descriptor. Its companion marshaller writes and reads those two fields in a fixed
 * order. equals, hashCode and print all work from the same pair.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdImportFolderDescriptor (
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor (
    name,
    location
)
{
    companion object : IMarshaller<RdImportFolderDescriptor> {
        override val _type: KClass<RdImportFolderDescriptor> = RdImportFolderDescriptor::class
        override val id: RdId get() = RdId(-8015511636049695673)
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdImportFolderDescriptor  {
            // Name then location must match the order used in write. The concrete type of the
            // location is worked out by the polymorphic serializers from the stream.
            val _name = buffer.readString()
            val _location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            return RdImportFolderDescriptor(_name, _location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdImportFolderDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
        }
        
        
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Since __r starts at 0, the result is 31 times the name's hash plus the location's hash.
        // For example, hashes 2 and 5 give 2*31+5 = 67.
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Objects of any other class, subclasses included, are never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as RdImportFolderDescriptor
        
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdImportFolderDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
