/*
 * Carries the outcome of adding a scaffolded item: a status, an optional path to open, and the
 * paths to refresh. The companion marshaller writes and reads these fields in one fixed order.
 * Both sides must agree on that order and on the order of the status enum's constants. print gives
 * a multi-line dump of all three fields.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdAddScaffoldedItemResult (
    val status: ScaffoldedItemStatus,
    val pathToOpen: String?,
    val pathsToRefresh: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdAddScaffoldedItemResult> {
        override val _type: KClass<RdAddScaffoldedItemResult> = RdAddScaffoldedItemResult::class
        /**
         * Fixed identifier that tags this type on the wire, so a receiver can pick this
         * marshaller.
         */
        override val id: RdId get() = RdId(-3663699733516574495L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddScaffoldedItemResult  {
            val status = buffer.readEnum<ScaffoldedItemStatus>()
            // Mirrors writeNullable below: a presence marker, then the string only when present,
            // so a null pathToOpen round-trips as null.
            val pathToOpen = buffer.readNullable { buffer.readString() }
            val pathsToRefresh = buffer.readList { buffer.readString() }
            return RdAddScaffoldedItemResult(status, pathToOpen, pathsToRefresh)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddScaffoldedItemResult)  {
            // Only the ordinal is sent, and readEnum maps it back by position. For example,
            // ordinal 2 decodes as the third constant, so reordering ScaffoldedItemStatus changes
            // what old values mean.
            buffer.writeInt(value.status.ordinal)
            buffer.writeNullable(value.pathToOpen) { buffer.writeString(it) }
            buffer.writeList(value.pathsToRefresh) { v -> buffer.writeString(v) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddScaffoldedItemResult (")
        printer.indent {
            print("status = "); status.print(printer); println()
            print("pathToOpen = "); pathToOpen.print(printer); println()
            print("pathsToRefresh = "); pathsToRefresh.print(printer); println()
        }
        printer.print(")")
    }
}
