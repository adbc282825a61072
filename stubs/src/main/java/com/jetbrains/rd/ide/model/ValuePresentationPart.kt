// Stand-in for the backend protocol's value presentation part model (struct), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ValuePresentationPart (
    val value: String,
    val kind: String
) : IPrintable {
    companion object : IMarshaller<ValuePresentationPart> {
        override val _type: KClass<ValuePresentationPart> = ValuePresentationPart::class
        override val id: RdId get() = RdId(-2989797476051915718L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValuePresentationPart {
            val value = buffer.readString()
            val kind = buffer.readString()
            return ValuePresentationPart(value, kind)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValuePresentationPart) {
            buffer.writeString(value.value)
            buffer.writeString(value.kind)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ValuePresentationPart (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("kind = "); kind.print(printer); println()
        }
        printer.print(")")
    }
}
