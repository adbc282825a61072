// Stand-in for the IDE's rd model of the completion item picked and the char that completed it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ItemCompletionData (
    val completionItem: CompletionItem,
    val completionChar: Char
) : IPrintable {
    companion object : IMarshaller<ItemCompletionData> {
        override val _type: KClass<ItemCompletionData> = ItemCompletionData::class
        override val id: RdId get() = RdId(4746510722351006694L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ItemCompletionData {
            val completionItem = CompletionItem.read(ctx, buffer)
            val completionChar = buffer.readChar()
            return ItemCompletionData(completionItem, completionChar)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ItemCompletionData) {
            CompletionItem.write(ctx, buffer, value.completionItem)
            buffer.writeChar(value.completionChar)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ItemCompletionData (")
        printer.indent {
            print("completionItem = "); completionItem.print(printer); println()
            print("completionChar = "); completionChar.print(printer); println()
        }
        printer.print(")")
    }
}
