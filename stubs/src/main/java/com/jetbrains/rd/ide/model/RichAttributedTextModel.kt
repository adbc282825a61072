// Stand-in for the backend protocol's rich attributed text model model (struct), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RichAttributedTextModel (
    val text: String
) : IPrintable {
    companion object : IMarshaller<RichAttributedTextModel> {
        override val _type: KClass<RichAttributedTextModel> = RichAttributedTextModel::class
        override val id: RdId get() = RdId(2399882081299517160L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RichAttributedTextModel {
            val text = buffer.readString()
            return RichAttributedTextModel(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RichAttributedTextModel) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RichAttributedTextModel (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
