/*
 * Identifies a span of a backend-known document for formatting. The value holds a document id, a
 * text range and a language, and the companion writes them in that order, sending the id through
 * the polymorphic registry. Print renders the three fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdLanguage
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * A range of a document the C++ backend knows, to format there: the document's id, the range and its language.
 */
data class RadDocumentRange (
    val documentId: RdDocumentId,
    val range: RdTextRange,
    val language: RdLanguage
) : IPrintable {
    /**
     * RadFormatterModel registers this marshaller, and its doFormatDocument call carries values of
     * this type.
     */
    companion object : IMarshaller<RadDocumentRange> {
        override val _type: KClass<RadDocumentRange> = RadDocumentRange::class
        override val id: RdId get() = RdId(-3546197362820349591L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadDocumentRange {
            // the id's concrete type goes through the polymorphic registry
            val documentId = ctx.serializers.readPolymorphic(ctx, buffer, RdDocumentId)
            val range = RdTextRange.read(ctx, buffer)
            val language = RdLanguage.read(ctx, buffer)
            return RadDocumentRange(documentId, range, language)
        }

        /**
         * Writes the id polymorphically so the reader learns its concrete type, then the range and
         * language through their own marshallers. The order must match read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadDocumentRange) {
            ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
            RdTextRange.write(ctx, buffer, value.range)
            RdLanguage.write(ctx, buffer, value.language)
        }
    }

    /**
     * Each field prints on its own line inside the indent.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RadDocumentRange (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("range = "); range.print(printer); println()
            print("language = "); language.print(printer); println()
        }
        printer.print(")")
    }
}
