// Stand-in for the backend protocol's rich attributed text model model (struct), written like the generated models.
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

data class RichAttributedTextModel (
    val parts: List<RichAttributedTextPart>
) : IPrintable {
    companion object : IMarshaller<RichAttributedTextModel> {
        override val _type: KClass<RichAttributedTextModel> = RichAttributedTextModel::class
        override val id: RdId get() = RdId(2399882081299517160L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RichAttributedTextModel {
            val parts = buffer.readList { RichAttributedTextPart.read(ctx, buffer) }
            return RichAttributedTextModel(parts)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RichAttributedTextModel) {
            buffer.writeList(value.parts) { v -> RichAttributedTextPart.write(ctx, buffer, v) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RichAttributedTextModel (")
        printer.indent {
            print("parts = "); parts.print(printer); println()
        }
        printer.print(")")
    }
}
