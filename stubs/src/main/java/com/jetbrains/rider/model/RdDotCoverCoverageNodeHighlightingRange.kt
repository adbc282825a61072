// Stand-in for the backend protocol's dot cover coverage node highlighting range model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDotCoverCoverageNodeHighlightingRange (
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    companion object : IMarshaller<RdDotCoverCoverageNodeHighlightingRange> {
        override val _type: KClass<RdDotCoverCoverageNodeHighlightingRange> = RdDotCoverCoverageNodeHighlightingRange::class
        override val id: RdId get() = RdId(-2540408376150153811L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoverageNodeHighlightingRange {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return RdDotCoverCoverageNodeHighlightingRange(startOffset, endOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoverageNodeHighlightingRange) {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdDotCoverCoverageNodeHighlightingRange (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
