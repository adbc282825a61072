// Stand-in for the backend protocol's applied value model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Marshals one string: read takes the buffer's next string, write sends it back, and print shows
 * it indented.
 */
data class AppliedValue (
    val value: String
) : IPrintable {
    companion object : IMarshaller<AppliedValue> {
        override val _type: KClass<AppliedValue> = AppliedValue::class
        override val id: RdId get() = RdId(4538017420540666790L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AppliedValue {
            val value = buffer.readString()
            return AppliedValue(value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AppliedValue) {
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("AppliedValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
