// Stand-in for the backend protocol's text range proxy model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TextRangeProxy (
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    companion object : IMarshaller<TextRangeProxy> {
        override val _type: KClass<TextRangeProxy> = TextRangeProxy::class
        override val id: RdId get() = RdId(2354827510336854689L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextRangeProxy {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return TextRangeProxy(startOffset, endOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextRangeProxy) {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }

    /**
     * A data class keeps Kotlin's generated toString here, while rd-generated models produce
     * toString by running this print method.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("TextRangeProxy (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
