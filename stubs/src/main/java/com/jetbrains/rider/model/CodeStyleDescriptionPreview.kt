// Stand-in for the backend protocol's preview of an option as its description (a code style preview, struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CodeStyleDescriptionPreview(val text: String) : CodeStylePreviewBase() {
    companion object : IMarshaller<CodeStyleDescriptionPreview> {
        override val _type: KClass<CodeStyleDescriptionPreview> = CodeStyleDescriptionPreview::class
        override val id: RdId get() = RdId(-4251631916274927875L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleDescriptionPreview {
            val text = buffer.readString()
            return CodeStyleDescriptionPreview(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleDescriptionPreview) {
            buffer.writeString(value.text)
        }
    }

    override fun equals(other: Any?): Boolean = other is CodeStyleDescriptionPreview && text == other.text
    override fun hashCode(): Int = text.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleDescriptionPreview (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
