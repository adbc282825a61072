// Stand-in for the IDE's rd model of a group of formatting options shown under one title: the title and the ids of its options.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CategoryGroup (
    val title: String,
    val optionIds: List<Int>
) : IPrintable {
    companion object : IMarshaller<CategoryGroup> {
        override val _type: KClass<CategoryGroup> = CategoryGroup::class
        override val id: RdId get() = RdId(6591674959349833866L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CategoryGroup {
            val title = buffer.readString()
            val optionIds = buffer.readList { buffer.readInt() }
            return CategoryGroup(title, optionIds)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CategoryGroup) {
            buffer.writeString(value.title)
            buffer.writeList(value.optionIds) { buffer.writeInt(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CategoryGroup (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("optionIds = "); optionIds.print(printer); println()
        }
        printer.print(")")
    }
}
