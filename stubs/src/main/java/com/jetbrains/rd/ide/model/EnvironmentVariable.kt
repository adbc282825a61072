// Stand-in for the backend protocol's environment variable model (struct), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class EnvironmentVariable (
    val key: String,
    val value: String
) : IPrintable {
    companion object : IMarshaller<EnvironmentVariable> {
        override val _type: KClass<EnvironmentVariable> = EnvironmentVariable::class
        override val id: RdId get() = RdId(-1537026408787841079L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EnvironmentVariable {
            val key = buffer.readString()
            val value = buffer.readString()
            return EnvironmentVariable(key, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EnvironmentVariable) {
            buffer.writeString(value.key)
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("EnvironmentVariable (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
