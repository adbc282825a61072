/*
 * Describes a project-model item for a reference that could not be resolved, adding a reason
 * string to the inherited name and location. The companion marshaller writes the name, the
 * polymorphic location and then the reason. read takes them back in that order and calls the
 * constructor with the reason first. equals and hashCode use all three fields, and toString
 * renders through print on a single-line printer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdUnresolvedReferenceDescriptor (
    val reason: String,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(
    name,
    location
)
 {
    companion object : IMarshaller<RdUnresolvedReferenceDescriptor> {
        override val _type: KClass<RdUnresolvedReferenceDescriptor> = RdUnresolvedReferenceDescriptor::class
        
        override val id get() = RdId(6762379368960056356)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnresolvedReferenceDescriptor  {
            // The base class's name and location lead the wire format, and the reason comes last
            // to match write.
            val _name = buffer.readString()
            // The concrete location subclass is picked by the serializers registered in ctx, then
            // cast back to the base location type.
            val _location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation) as RdProjectModelItemLocation
            val reason = buffer.readString()
            return RdUnresolvedReferenceDescriptor(reason, _name, _location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnresolvedReferenceDescriptor)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeString(value.reason)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object of exactly this class can be equal; subclass instances are rejected here.
        if (other == null || other::class != this::class) return false
        
        return if (other as RdUnresolvedReferenceDescriptor == null) false 
        else reason == other.reason && 
            name == other.name && 
            location == other.location
    }
    override fun hashCode(): Int  {
        var __r = 0
        // With reason hash r, name hash n and location hash l, the result is ((0*31+r)*31+n)*31+l,
        // which is r*961+n*31+l, with Int overflow wrapping silently.
        __r = __r*31 + reason.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnresolvedReferenceDescriptor (")
        printer.indent {
            print("reason = "); reason.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String {
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
