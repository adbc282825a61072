// Stand-in for the backend protocol's starting environment vars model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import com.jetbrains.rider.model.debuggerWorker.StringPair
import kotlin.reflect.KClass

data class StartingEnvironmentVars (
    val variables: List<StringPair>
) : IPrintable {
    companion object : IMarshaller<StartingEnvironmentVars> {
        override val _type: KClass<StartingEnvironmentVars> = StartingEnvironmentVars::class
        override val id: RdId get() = RdId(3854480230260876103L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StartingEnvironmentVars {
            val variables = buffer.readList { StringPair.read(ctx, buffer) }
            return StartingEnvironmentVars(variables)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StartingEnvironmentVars) {
            buffer.writeList(value.variables) { StringPair.write(ctx, buffer, it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("StartingEnvironmentVars (")
        printer.indent {
            print("variables = "); variables.print(printer); println()
        }
        printer.print(")")
    }
}
