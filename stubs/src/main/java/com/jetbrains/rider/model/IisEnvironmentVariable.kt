// Stand-in for the backend protocol's iis environment variable model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class IisEnvironmentVariable (
    val name: String,
    val value: String
) : IPrintable {
    companion object : IMarshaller<IisEnvironmentVariable> {
        override val _type: KClass<IisEnvironmentVariable> = IisEnvironmentVariable::class
        override val id: RdId get() = RdId(4403416811812295484L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IisEnvironmentVariable {
            val name = buffer.readString()
            val value = buffer.readString()
            return IisEnvironmentVariable(name, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IisEnvironmentVariable) {
            buffer.writeString(value.name)
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IisEnvironmentVariable (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
