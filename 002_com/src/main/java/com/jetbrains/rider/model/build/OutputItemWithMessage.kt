/*
 * Pairs a message string with the base output kind and nullable project id, and serializes it
 * through the companion marshaller for the rd framework. write emits outKind, projectId, then
 * message. read consumes them in the same order and rebuilds the instance, so both must change
 * together. equals, hashCode, print and toString all cover the same three fields.
 */
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class OutputItemWithMessage (
    val message: String,
    outKind: OutputKind,
    projectId: Int?
) : OutputItemBase(outKind, projectId) {
    //companion
    
    companion object : IMarshaller<OutputItemWithMessage> {
        override val _type: KClass<OutputItemWithMessage> = OutputItemWithMessage::class
        /**
         * Type identifier for this marshaller; it has to stay stable on both ends, or data written
         * by one side will not be matched to this class.
         */
        override val id: RdId get() = RdId(7458932526601975226L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputItemWithMessage  {
            val outKind = buffer.readEnum<OutputKind>()
            val projectId = buffer.readNullable { buffer.readInt() }
            // message comes last because write puts it last, and it is read as a non-null String
            // to match the constructor parameter.
            val message = buffer.readString()
            return OutputItemWithMessage(message, outKind, projectId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputItemWithMessage)  {
            buffer.writeInt(value.outKind.ordinal)
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            buffer.writeString(value.message)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as OutputItemWithMessage
        
        if (message != other.message) return false
        if (outKind != other.outKind) return false
        if (projectId != other.projectId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The hash follows the equals field order; e.g. message hash m, outKind hash k and
        // projectId 3 give (m*31+k)*31+3.
        __r = __r*31 + message.hashCode()
        __r = __r*31 + outKind.hashCode()
        __r = __r*31 + if (projectId != null) projectId.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OutputItemWithMessage (")
        printer.indent {
            print("message = "); message.print(printer); println()
            print("outKind = "); outKind.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        val printer = PrettyPrinter().singleLine()
        // print fills the single-line printer, whose accumulated text is then returned.
        print(printer)
        return printer.toString()
    }
}
