// Stand-in for the IDE's rd model of one item of a completion list: its id, text, priority, whether it is worth an
// automatic popup, whether the frontend may insert it before the backend answers (and the text it would insert then),
// the backend's hints for ranking it, its kind (a template, a postfix template; null for a plain item) and the score
// its use statistics give it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CompletionItem (
    val id: Int,
    val shortText: String,
    val priority: Double,
    val worthShowingInAutoPopup: Boolean,
    val asyncBehaviorAllowed: Boolean = false,
    val speculativeInsert: String? = null,
    val scoringHints: List<ScoringHint> = emptyList(),
    val itemType: CompletionItemType? = null,
    val statsScore: Int = 0
) : IPrintable {
    companion object : IMarshaller<CompletionItem> {
        override val _type: KClass<CompletionItem> = CompletionItem::class
        override val id: RdId get() = RdId(5475174238635175098L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItem {
            val id = buffer.readInt()
            val shortText = buffer.readString()
            val priority = buffer.readDouble()
            val worthShowingInAutoPopup = buffer.readBool()
            val asyncBehaviorAllowed = buffer.readBool()
            val speculativeInsert = buffer.readNullable { buffer.readString() }
            val scoringHints = buffer.readList { buffer.readEnum<ScoringHint>() }
            val itemType = buffer.readNullable { buffer.readEnum<CompletionItemType>() }
            val statsScore = buffer.readInt()
            return CompletionItem(id, shortText, priority, worthShowingInAutoPopup, asyncBehaviorAllowed, speculativeInsert, scoringHints, itemType, statsScore)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItem) {
            buffer.writeInt(value.id)
            buffer.writeString(value.shortText)
            buffer.writeDouble(value.priority)
            buffer.writeBool(value.worthShowingInAutoPopup)
            buffer.writeBool(value.asyncBehaviorAllowed)
            buffer.writeNullable(value.speculativeInsert) { buffer.writeString(it) }
            buffer.writeList(value.scoringHints) { buffer.writeEnum(it) }
            buffer.writeNullable(value.itemType) { buffer.writeEnum(it) }
            buffer.writeInt(value.statsScore)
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
