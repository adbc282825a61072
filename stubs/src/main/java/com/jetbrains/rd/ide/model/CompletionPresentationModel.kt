// Stand-in for the IDE's rd model of how a completion item's name is shown: its text.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CompletionPresentationModel (
    val text: String
) : IPrintable {
    companion object : IMarshaller<CompletionPresentationModel> {
        override val _type: KClass<CompletionPresentationModel> = CompletionPresentationModel::class
        override val id: RdId get() = RdId(6976145438364517106L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionPresentationModel {
            val text = buffer.readString()
            return CompletionPresentationModel(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionPresentationModel) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionPresentationModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
