// Stand-in for the IDE's rd model of a range of a text: its start and end offsets.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdTextRange (
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    companion object : IMarshaller<RdTextRange> {
        override val _type: KClass<RdTextRange> = RdTextRange::class
        override val id: RdId get() = RdId(7369592698831127959L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextRange {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return RdTextRange(startOffset, endOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextRange) {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdTextRange (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
