/*
 * Sends a text range to the formatter by value, together with the whole text, its file path and
 * its language. The marshaller writes the two strings, then delegates the range and the language
 * to their own serializers. IPrintable gives a multi-line dump of the four fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdLanguage
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A range of a text sent by value to the C++ backend's formatter: the whole text, the path of its file, the range to
 * format and the text's language.
 */
data class RadStringRange (
    val text: String,
    val path: String,
    val range: RdTextRange,
    val language: RdLanguage
) : IPrintable {
    companion object : IMarshaller<RadStringRange> {
        override val _type: KClass<RadStringRange> = RadStringRange::class
        /**
         * A fixed negative long identifies this type on the wire.
         */
        override val id: RdId get() = RdId(-3546197362812706839L)

        /**
         * The order is text, path, range, language, which mirrors write. The range and the
         * language use their types' own read, so this layout follows theirs.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadStringRange {
            val text = buffer.readString()
            val path = buffer.readString()
            val range = RdTextRange.read(ctx, buffer)
            val language = RdLanguage.read(ctx, buffer)
            return RadStringRange(text, path, range, language)
        }

        /**
         * The whole text is always sent along with the range, so the message size grows with the
         * text, not with the range.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadStringRange) {
            buffer.writeString(value.text)
            buffer.writeString(value.path)
            RdTextRange.write(ctx, buffer, value.range)
            RdLanguage.write(ctx, buffer, value.language)
        }
    }

    /**
     * Prints the name and an opening parenthesis, then each field on its own indented line, then a
     * closing parenthesis without a trailing newline.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RadStringRange (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("path = "); path.print(printer); println()
            print("range = "); range.print(printer); println()
            print("language = "); language.print(printer); println()
        }
        printer.print(")")
    }
}
