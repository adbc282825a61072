/*
 * Describes a web reference in the project model by its kind, name and location, and supplies its
 * wire marshaller, equality, hash and pretty printing. The name and location are passed up to the
 * base descriptor constructor; only the kind is held here. On the wire the fields go name,
 * location, kind, which differs from constructor order. Read and write therefore have to be edited
 * together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdWebReferenceDescriptor (
    val type: RdWebReferenceDescriptorType,
    name: String,
    location: RdProjectModelItemLocation
) : RdProjectModelItemDescriptor(name, location) {
    //companion
    
    companion object : IMarshaller<RdWebReferenceDescriptor> {
        override val _type: KClass<RdWebReferenceDescriptor> = RdWebReferenceDescriptor::class
        override val id: RdId get() = RdId(-3188098294518119125)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdWebReferenceDescriptor {
            val name = buffer.readString()
            // Location is read polymorphically through the context's serializers, so whatever
            // concrete location subtype was written comes back as that subtype rather than the
            // declared base type.
            val location = ctx.serializers.readPolymorphic(ctx, buffer, RdProjectModelItemLocation.Companion)
            // The kind is read last to match write, then placed first when calling the
            // constructor.
            val type = buffer.readEnum<RdWebReferenceDescriptorType>()
            return RdWebReferenceDescriptor(type, name, location)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdWebReferenceDescriptor) {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            buffer.writeEnum(value.type)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdWebReferenceDescriptor
        
        if (type != other.type) return false
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // The hash follows constructor order, not wire order: type, name, then location, each
        // folded in as r*31 plus the field's hash.
        __r = __r*31 + type.hashCode()
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdWebReferenceDescriptor (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
