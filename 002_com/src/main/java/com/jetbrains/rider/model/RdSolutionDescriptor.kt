/*
 * Describes a solution as a project model item: its state, whether it is virtual and an optional
 * filter file path, plus the name and location held by the RdProjectModelItemDescriptor base. The
 * marshaller writes the inherited fields first and then the solution's own fields, and read
 * mirrors that order. The class is not a data class, so equals, hashCode and print are overridden
 * here, each over the same five fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdSolutionDescriptor (
    val state: RdSolutionState,
    val isVirtual: Boolean,
    val filterFilePath: String?,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    //companion
    
    companion object : IMarshaller<RdSolutionDescriptor> {
        override val _type: KClass<RdSolutionDescriptor> = RdSolutionDescriptor::class
        override val id: RdId get() = RdId(-2484484489418176435)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionDescriptor  {
            val name = buffer.readString()
            // Location is read polymorphically, pairing with writePolymorphic in write, so a
            // subtype of RdProjectModelItemLocation comes back as that subtype.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation.Companion) as RdProjectModelItemLocation
            val state = buffer.readEnum<RdSolutionState>()
            val isVirtual = buffer.readBool()
            val filterFilePath = buffer.readNullable { buffer.readString() }
            // The constructor takes the solution's own fields before the inherited name and
            // location, so the arguments are reordered relative to the wire order.
            return RdSolutionDescriptor(state, isVirtual, filterFilePath, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeEnum(value.state)
            buffer.writeBool(value.isVirtual)
            buffer.writeNullable(value.filterFilePath) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes instead of using an is check keeps a subclass instance from
        // equalling a base instance, so equals stays symmetric.
        if (other == null || other::class != this::class) return false
        
        other as RdSolutionDescriptor
        
        if (state != other.state) return false
        if (isVirtual != other.isVirtual) return false
        if (filterFilePath != other.filterFilePath) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + state.hashCode()
        __r = __r*31 + isVirtual.hashCode()
        // A null filter path adds zero. For example, with state hash s and isVirtual false (hash
        // 1237), the value is ((s*31)+1237)*31 before name and location are folded in.
        __r = __r*31 + if (filterFilePath != null) filterFilePath.hashCode() else 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdSolutionDescriptor (")
        printer.indent {
            print("state = "); state.print(printer); println()
            print("isVirtual = "); isVirtual.print(printer); println()
            print("filterFilePath = "); filterFilePath.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // singleLine flattens the same output that print produces, so toString gives a one-line
        // form of the indented printout.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
