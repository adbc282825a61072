/*
 * Holds an output item whose concrete type was not recognized, keeping its RdId and an opaque byte
 * payload beside the base outKind and projectId. read always throws, so instances can only come
 * from the constructor. write emits the two base fields in the same encoding the other item types
 * use, then the saved bytes as they stand. Equality, hashing and printing look only at the base
 * fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IUnknownInstance
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class TxOutputItemBase_Unknown (
    outKind: TxOutputKind,
    projectId: Int?,
    override val unknownId: RdId,
    val unknownBytes: ByteArray
) : TxOutputItemBase(outKind, projectId), IUnknownInstance {
    //companion
    
    companion object : IMarshaller<TxOutputItemBase_Unknown> {
        override val _type: KClass<TxOutputItemBase_Unknown> = TxOutputItemBase_Unknown::class
    
        override val id: RdId get() = RdId(-4943635166970465945L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TxOutputItemBase_Unknown  {
            // This always throws NotImplementedError, so registering this marshaller for reading
            // would fail on the first matching item.
            throw NotImplementedError("Unknown instances should not be read via serializer")
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TxOutputItemBase_Unknown)  {
            buffer.writeEnum(value.outKind)
            // projectId is encoded as a presence flag followed by the int only when it is
            // non-null, the same layout the known item types read back.
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            // The payload goes straight after the base fields, so the output is the base fields
            // followed by exactly the stored bytes.
            buffer.writeByteArrayRaw(value.unknownBytes)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as TxOutputItemBase_Unknown
        
        // unknownId and unknownBytes are ignored, so two unknown items with different ids or
        // payloads but the same outKind and projectId compare equal and hash alike.
        if (outKind != other.outKind) return false
        if (projectId != other.projectId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + outKind.hashCode()
        __r = __r*31 + projectId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TxOutputItemBase_Unknown (")
        printer.indent {
            print("outKind = "); outKind.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * The single-line output shows only outKind and projectId; the payload and id never appear.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
