// Stand-in for the IDE's rd model of the question whether a multi-line suggestion fits at an offset of a document.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class IsInlineMultilineSuitableArgs (
    val documentId: RdDocumentId,
    val offset: Int
) : IPrintable {
    companion object : IMarshaller<IsInlineMultilineSuitableArgs> {
        override val _type: KClass<IsInlineMultilineSuitableArgs> = IsInlineMultilineSuitableArgs::class
        override val id: RdId get() = RdId(-1772075794326024183L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IsInlineMultilineSuitableArgs {
            val documentId = ctx.serializers.readPolymorphic<RdDocumentId>(ctx, buffer, RdDocumentId)
            val offset = buffer.readInt()
            return IsInlineMultilineSuitableArgs(documentId, offset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IsInlineMultilineSuitableArgs) {
            ctx.serializers.writePolymorphic(ctx, buffer, value.documentId)
            buffer.writeInt(value.offset)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IsInlineMultilineSuitableArgs (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("offset = "); offset.print(printer); println()
        }
        printer.print(")")
    }
}
