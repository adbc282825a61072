// Stand-in for the backend protocol's rich attributed text part (struct): a piece of text with its highlighter key and
// font style, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RichAttributedTextPart (
    val text: String,
    val textAttributesKey: String?,
    val fontStyle: Int
) : IPrintable {
    companion object : IMarshaller<RichAttributedTextPart> {
        override val _type: KClass<RichAttributedTextPart> = RichAttributedTextPart::class
        override val id: RdId get() = RdId(-4171226312442545082L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RichAttributedTextPart {
            val text = buffer.readString()
            val textAttributesKey = buffer.readNullable { buffer.readString() }
            val fontStyle = buffer.readInt()
            return RichAttributedTextPart(text, textAttributesKey, fontStyle)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RichAttributedTextPart) {
            buffer.writeString(value.text)
            buffer.writeNullable(value.textAttributesKey) { buffer.writeString(it) }
            buffer.writeInt(value.fontStyle)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RichAttributedTextPart (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("textAttributesKey = "); textAttributesKey.print(printer); println()
            print("fontStyle = "); fontStyle.print(printer); println()
        }
        printer.print(")")
    }
}
