/*
 * Holds a grammar-checker range kind together with an optional text range in the highlighting, and
 * turns it to and from rd protocol bytes. The companion marshaller writes the enum first and then
 * the nullable range, and read must consume them in that same order to rebuild the object. print
 * renders a nested, indented text form for logging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class GrammarCheckerTextRange (
    val rangeType: GrammarCheckerRangeType,
    val rangeInHighlighting: RdTextRange?
) : IPrintable {
    //companion

    companion object : IMarshaller<GrammarCheckerTextRange> {
        override val _type: KClass<GrammarCheckerTextRange> = GrammarCheckerTextRange::class
        /**
         * A fresh RdId is built on each access from a fixed value that ties this marshaller to the
         * type on the wire.
         */
        override val id: RdId get() = RdId(1018714614558774287)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GrammarCheckerTextRange  {
            val rangeType = buffer.readEnum<GrammarCheckerRangeType>()
            // readNullable reads a presence marker first and calls RdTextRange.read only when a
            // range follows, so a null range comes back as null.
            val rangeInHighlighting = buffer.readNullable { RdTextRange.read(ctx, buffer) }
            return GrammarCheckerTextRange(rangeType, rangeInHighlighting)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GrammarCheckerTextRange)  {
            buffer.writeEnum(value.rangeType)
            // Field order here must mirror read, or the enum and range bytes would be misaligned
            // on the other side.
            buffer.writeNullable(value.rangeInHighlighting) { RdTextRange.write(ctx, buffer, it) }
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("GrammarCheckerTextRange (")
        printer.indent {
            print("rangeType = "); rangeType.print(printer); println()
            // A null rangeInHighlighting is printed through the same print extension rather than
            // skipped.
            print("rangeInHighlighting = "); rangeInHighlighting.print(printer); println()
        }
        printer.print(")")
    }
}
