// Stand-in for the backend protocol's sort key model (struct), written like the generated models.
package com.jetbrains.ide.model.uiautomation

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

data class SortKey (
    val columnIndex: Int,
    val ascending: Boolean
) : IPrintable {
    companion object : IMarshaller<SortKey> {
        override val _type: KClass<SortKey> = SortKey::class
        override val id: RdId get() = RdId(-1292514460670803484L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SortKey {
            val columnIndex = buffer.readInt()
            val ascending = buffer.readBool()
            return SortKey(columnIndex, ascending)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SortKey) {
            buffer.writeInt(value.columnIndex)
            buffer.writeBool(value.ascending)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SortKey (")
        printer.indent {
            print("columnIndex = "); columnIndex.print(printer); println()
            print("ascending = "); ascending.print(printer); println()
        }
        printer.print(")")
    }
}
