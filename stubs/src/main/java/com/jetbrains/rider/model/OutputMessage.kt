// Stand-in for the backend protocol's output message model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class OutputMessage (
    val text: String
) : IPrintable {
    companion object : IMarshaller<OutputMessage> {
        override val _type: KClass<OutputMessage> = OutputMessage::class
        override val id: RdId get() = RdId(3731319971252406679L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputMessage {
            val text = buffer.readString()
            return OutputMessage(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputMessage) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("OutputMessage (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
