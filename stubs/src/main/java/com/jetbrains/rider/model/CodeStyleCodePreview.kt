// Stand-in for the backend protocol's preview of an option as formatted code (a code style preview, struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CodeStyleCodePreview(val text: String) : CodeStylePreviewBase() {
    companion object : IMarshaller<CodeStyleCodePreview> {
        override val _type: KClass<CodeStyleCodePreview> = CodeStyleCodePreview::class
        override val id: RdId get() = RdId(-1037904751267324054L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleCodePreview {
            val text = buffer.readString()
            return CodeStyleCodePreview(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleCodePreview) {
            buffer.writeString(value.text)
        }
    }

    override fun equals(other: Any?): Boolean = other is CodeStyleCodePreview && text == other.text
    override fun hashCode(): Int = text.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleCodePreview (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
