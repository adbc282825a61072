/*
 * Represents an output item that carries a text message along with an output kind and an optional
 * project id taken by the base class. The companion marshaller writes outKind, then projectId as a
 * presence flag plus value, then the message. read takes the fields in that same order and passes
 * them to the constructor with message first. equals and hashCode cover all three fields, and
 * toString prints them through a single-line printer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class TxOutputItemWithMessage (
    val message: String,
    outKind: TxOutputKind,
    projectId: Int?
) : TxOutputItemBase(outKind, projectId) {
    //companion
    
    companion object : IMarshaller<TxOutputItemWithMessage> {
        override val _type: KClass<TxOutputItemWithMessage> = TxOutputItemWithMessage::class
    
        override val id: RdId get() = RdId(6403571393624947286L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TxOutputItemWithMessage  {
            val outKind = buffer.readEnum<TxOutputKind>()
            // A true flag is followed by the int; a false flag means projectId is null and no int
            // was written.
            val projectId = if (buffer.readBoolean()) buffer.readInt() else null
            val message = buffer.readString()
            // The message is last on the wire but first in the constructor, so the arguments are
            // reordered here.
            return TxOutputItemWithMessage(message, outKind, projectId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TxOutputItemWithMessage)  {
            buffer.writeEnum(value.outKind)
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            buffer.writeString(value.message)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // A subclass instance never equals this one, because the exact runtime classes must match.
        if (other == null || other::class != this::class) return false
        
        other as TxOutputItemWithMessage
        
        if (message != other.message) return false
        if (outKind != other.outKind) return false
        if (projectId != other.projectId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The message hash seeds the accumulator. For example, with message hash m, outKind hash k
        // and a null projectId, the result is (m*31 + k)*31 + 0.
        __r = __r*31 + message.hashCode()
        __r = __r*31 + outKind.hashCode()
        __r = __r*31 + projectId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TxOutputItemWithMessage (")
        printer.indent {
            print("message = "); message.print(printer); println()
            print("outKind = "); outKind.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * A fresh single-line PrettyPrinter collects the print output, so the string has the same
     * fields as print without the line breaks.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
