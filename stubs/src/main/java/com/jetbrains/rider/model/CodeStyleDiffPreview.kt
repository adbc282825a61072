// Stand-in for the backend protocol's preview of an option as code before and after formatting (a code style preview, struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class CodeStyleDiffPreview(val input: String, val output: String) : CodeStylePreviewBase() {
    companion object : IMarshaller<CodeStyleDiffPreview> {
        override val _type: KClass<CodeStyleDiffPreview> = CodeStyleDiffPreview::class
        override val id: RdId get() = RdId(-1037242027418618286L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleDiffPreview {
            val input = buffer.readString()
            val output = buffer.readString()
            return CodeStyleDiffPreview(input, output)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleDiffPreview) {
            buffer.writeString(value.input)
            buffer.writeString(value.output)
        }
    }

    override fun equals(other: Any?): Boolean = other is CodeStyleDiffPreview && input == other.input && output == other.output
    override fun hashCode(): Int = 31 * input.hashCode() + output.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleDiffPreview (")
        printer.indent {
            print("input = "); input.print(printer); println()
            print("output = "); output.print(printer); println()
        }
        printer.print(")")
    }
}
