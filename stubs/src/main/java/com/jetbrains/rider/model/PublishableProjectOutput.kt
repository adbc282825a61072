// Stand-in for the backend protocol's publishable project output model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class PublishableProjectOutput (
    val path: String,
    val configuration: String
) : IPrintable {
    companion object : IMarshaller<PublishableProjectOutput> {
        override val _type: KClass<PublishableProjectOutput> = PublishableProjectOutput::class
        override val id: RdId get() = RdId(-4319080430665713528L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PublishableProjectOutput {
            val path = buffer.readString()
            val configuration = buffer.readString()
            return PublishableProjectOutput(path, configuration)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PublishableProjectOutput) {
            buffer.writeString(value.path)
            buffer.writeString(value.configuration)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("PublishableProjectOutput (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("configuration = "); configuration.print(printer); println()
        }
        printer.print(")")
    }
}
