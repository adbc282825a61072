// Stand-in for the IDE's rd model of how a completion item's name is shown: its parts, each a piece of text with its
// font and effect style.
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

data class CompletionPresentationModel (
    val parts: List<CompletionPresentationPart>
) : IPrintable {
    companion object : IMarshaller<CompletionPresentationModel> {
        override val _type: KClass<CompletionPresentationModel> = CompletionPresentationModel::class
        override val id: RdId get() = RdId(6976145438364517106L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionPresentationModel {
            val parts = buffer.readList { CompletionPresentationPart.read(ctx, buffer) }
            return CompletionPresentationModel(parts)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionPresentationModel) {
            buffer.writeList(value.parts) { CompletionPresentationPart.write(ctx, buffer, it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionPresentationModel (")
        printer.indent {
            // Prints only each part's text; font and effect styles are left out, unlike the
            // generated model, which prints every field of each part.
            print("parts = "); parts.map { it.text }.toString().print(printer); println()
        }
        printer.print(")")
    }
}
