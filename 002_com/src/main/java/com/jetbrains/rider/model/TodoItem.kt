/*
 * Describes one to-do match as a start and end offset, an optional list of additional lines and a
 * pattern id, and lets the rd framework carry it across the protocol. The companion marshaller
 * writes the fields in a fixed order and reads them back in that same order. print renders the
 * item as indented text for diagnostic output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readInterned
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeInterned
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TodoItem (
    val start: Int,
    val end: Int,
    val additionalLines: List<TodoAdditionalLine>?,
    val patternId: String
) : IPrintable {
    companion object : IMarshaller<TodoItem> {
        override val _type: KClass<TodoItem> = TodoItem::class
        /**
         * A fresh RdId is built on each access; the serializers use this value to identify the
         * type, so both sides of the protocol must agree on it.
         */
        override val id: RdId get() = RdId(18617469920684L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoItem  {
            val start = buffer.readInt()
            val end = buffer.readInt()
            // A null list and an empty list stay distinct: the nullable wrapper records presence
            // before any list data is read.
            val additionalLines = buffer.readNullable { buffer.readList { TodoAdditionalLine.read(ctx, buffer) } }
            // The pattern id goes through the context's "Protocol" intern table, so a repeated id
            // can travel as a short reference rather than the full string.
            val patternId = ctx.readInterned(buffer, "Protocol") { _, _ -> buffer.readString() }
            return TodoItem(start, end, additionalLines, patternId)
        }
        
        /**
         * Must write exactly the fields read consumes, in the same order, or every later value on
         * the buffer is misread.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoItem)  {
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeNullable(value.additionalLines) { buffer.writeList(it) { v -> TodoAdditionalLine.write(ctx, buffer, v) } }
            ctx.writeInterned(buffer, value.patternId, "Protocol") { _, _, internedValue -> buffer.writeString(internedValue) }
        }
    }
    
    /**
     * Prints each field on its own indented line, and ends on the closing bracket without a
     * newline.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("TodoItem (")
        printer.indent {
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
            print("additionalLines = "); additionalLines.print(printer); println()
            print("patternId = "); patternId.print(printer); println()
        }
        printer.print(")")
    }
}
