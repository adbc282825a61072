// Stand-in for the IDE's rd model of one item of a completion list: its id, text, priority and whether it is worth an automatic popup.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CompletionItem (
    val id: Int,
    val shortText: String,
    val priority: Int,
    val worthShowingInAutoPopup: Boolean
) : IPrintable {
    companion object : IMarshaller<CompletionItem> {
        override val _type: KClass<CompletionItem> = CompletionItem::class
        override val id: RdId get() = RdId(5475174238635175098L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItem {
            val id = buffer.readInt()
            val shortText = buffer.readString()
            val priority = buffer.readInt()
            val worthShowingInAutoPopup = buffer.readBool()
            return CompletionItem(id, shortText, priority, worthShowingInAutoPopup)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItem) {
            buffer.writeInt(value.id)
            buffer.writeString(value.shortText)
            buffer.writeInt(value.priority)
            buffer.writeBool(value.worthShowingInAutoPopup)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionItem (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("shortText = "); shortText.print(printer); println()
            print("priority = "); priority.print(printer); println()
            print("worthShowingInAutoPopup = "); worthShowingInAutoPopup.print(printer); println()
        }
        printer.print(")")
    }
}
