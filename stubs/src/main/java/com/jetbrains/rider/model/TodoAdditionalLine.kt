// Stand-in for the backend protocol's todo additional line model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class TodoAdditionalLine (
    val text: String
) : IPrintable {
    companion object : IMarshaller<TodoAdditionalLine> {
        override val _type: KClass<TodoAdditionalLine> = TodoAdditionalLine::class
        override val id: RdId get() = RdId(1950812779849149449L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TodoAdditionalLine {
            val text = buffer.readString()
            return TodoAdditionalLine(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TodoAdditionalLine) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TodoAdditionalLine (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
