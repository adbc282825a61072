/*
 * Represents a descriptor whose concrete subtype could not be resolved. It keeps the name, the
 * location, the unresolved type id and the unparsed trailing bytes. Instances come from
 * RdProjectModelItemDescriptor.readUnknownInstance, not from this marshaller's read, which throws.
 * write emits name, location and then the raw bytes, in the order readUnknownInstance consumed
 * them, so the written payload keeps that layout. Printing and toString show only name and
 * location.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectModelItemDescriptor_Unknown (
    name: String,
    location: RdProjectModelItemLocation,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : RdProjectModelItemDescriptor(name, location), IUnknownInstance {
    
    companion object : IMarshaller<RdProjectModelItemDescriptor_Unknown> {
        override val _type: KClass<RdProjectModelItemDescriptor_Unknown> = RdProjectModelItemDescriptor_Unknown::class
        override val id: RdId get() = RdId(-8239458720780311550)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelItemDescriptor_Unknown  {
            // Building an instance needs the unknown id and the object size, and only
            // readUnknownInstance receives these.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelItemDescriptor_Unknown)  {
            buffer.writeString(value.name)
            ctx.serializers.writePolymorphic(ctx, buffer, value.location)
            // The bytes are written raw, mirroring readByteArrayRaw in readUnknownInstance.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as RdProjectModelItemDescriptor_Unknown
        
        if (name != other.name) return false
        if (location != other.location) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + location.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelItemDescriptor_Unknown (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // singleLine makes the indented layout of print come out on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
