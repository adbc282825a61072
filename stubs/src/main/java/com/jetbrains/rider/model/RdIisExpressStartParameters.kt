// Stand-in for the backend protocol's iis express start parameters model (struct), written like the generated models.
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
 * As a data class its toString gives Kotlin's form, e.g. RdIisExpressStartParameters(executable=a,
 * arguments=b), unlike rd-generated models, whose toString renders print on one line.
 */
data class RdIisExpressStartParameters (
    val executable: String,
    val arguments: String
) : IPrintable {
    companion object : IMarshaller<RdIisExpressStartParameters> {
        override val _type: KClass<RdIisExpressStartParameters> = RdIisExpressStartParameters::class
        override val id: RdId get() = RdId(482522118712693066L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIisExpressStartParameters {
            val executable = buffer.readString()
            val arguments = buffer.readString()
            return RdIisExpressStartParameters(executable, arguments)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIisExpressStartParameters) {
            buffer.writeString(value.executable)
            buffer.writeString(value.arguments)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdIisExpressStartParameters (")
        printer.indent {
            print("executable = "); executable.print(printer); println()
            print("arguments = "); arguments.print(printer); println()
        }
        printer.print(")")
    }
}
