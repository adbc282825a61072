/*
 * Stands in for an output item whose concrete type this side does not recognise, keeping an RdId
 * and a raw byte payload next to the base fields. The companion can only write: it emits outKind
 * and projectId, then the stored bytes unchanged. Its read throws, so instances must be built
 * elsewhere. Equality, hashing and printing use only outKind and projectId.
 */
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class OutputItemBase_Unknown (
    outKind: OutputKind,
    projectId: Int?,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : OutputItemBase(outKind, projectId), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<OutputItemBase_Unknown> {
        override val _type: KClass<OutputItemBase_Unknown> = OutputItemBase_Unknown::class
        override val id: RdId get() = RdId(-9120928192101703037L)
        
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputItemBase_Unknown  {
            // Reading is refused; a NotImplementedError surfaces if this marshaller is ever asked
            // to deserialize.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputItemBase_Unknown)  {
            buffer.writeInt(value.outKind.ordinal)
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            // Bytes are appended without conversion after the base fields, so the payload is
            // re-emitted as stored.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as OutputItemBase_Unknown
        
        // unknownId and unknownBytes take no part, so two instances with different payloads but
        // equal base fields compare equal and hash alike.
        if (outKind != other.outKind) return false
        if (projectId != other.projectId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + outKind.hashCode()
        __r = __r*31 + if (projectId != null) projectId.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OutputItemBase_Unknown (")
        printer.indent {
            print("outKind = "); outKind.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
}
