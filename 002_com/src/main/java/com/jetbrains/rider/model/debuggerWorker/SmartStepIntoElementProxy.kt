/*
 * Describes one smart-step-into candidate as an immutable value and carries it over an rd protocol
 * connection. The companion object is the marshaller: write puts the seven fields into the buffer
 * in declaration order, and read takes them back in that same order to rebuild the value, so the
 * two methods must change together. print renders the value as an indented block for debugging
 * output.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SmartStepIntoElementProxy (
    val identifier: String,
    val metadataToken: Int,
    val offset: Long,
    val presentation: String?,
    val documentStartOffset: Int,
    val documentEndOffset: Int,
    val callType: CallTypeProxy
) : IPrintable {
    
    /**
     * Marshaller for this type. read and write share one field order, so reordering, adding or
     * removing a field in only one of them shifts every later field on the receiving side.
     */
    companion object : IMarshaller<SmartStepIntoElementProxy> {
        override val _type: KClass<SmartStepIntoElementProxy> = SmartStepIntoElementProxy::class
        /**
         * Fixed type identifier for this marshaller; both ends of the connection must agree on it.
         */
        override val id: RdId get() = RdId(5855314929160269012)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepIntoElementProxy  {
            val identifier = buffer.readString()
            val metadataToken = buffer.readInt()
            val offset = buffer.readLong()
            // presentation is the only nullable field, so it is read through readNullable and must
            // stay paired with the writeNullable call in write.
            val presentation = buffer.readNullable { buffer.readString() }
            val documentStartOffset = buffer.readInt()
            val documentEndOffset = buffer.readInt()
            // callType is read as a CallTypeProxy enum value, mirroring writeEnum in write.
            val callType = buffer.readEnum<CallTypeProxy>()
            return SmartStepIntoElementProxy(identifier, metadataToken, offset, presentation, documentStartOffset, documentEndOffset, callType)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepIntoElementProxy)  {
            buffer.writeString(value.identifier)
            buffer.writeInt(value.metadataToken)
            buffer.writeLong(value.offset)
            buffer.writeNullable(value.presentation) { buffer.writeString(it) }
            buffer.writeInt(value.documentStartOffset)
            buffer.writeInt(value.documentEndOffset)
            buffer.writeEnum(value.callType)
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SmartStepIntoElementProxy (")
        // Each field goes on its own indented line, and the closing parenthesis is printed only
        // after the indent block returns.
        printer.indent {
            print("identifier = "); identifier.print(printer); println()
            print("metadataToken = "); metadataToken.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("presentation = "); presentation.print(printer); println()
            print("documentStartOffset = "); documentStartOffset.print(printer); println()
            print("documentEndOffset = "); documentEndOffset.print(printer); println()
            print("callType = "); callType.print(printer); println()
        }
        printer.print(")")
    }
}
