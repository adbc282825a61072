// Stand-in for the backend protocol's asp net core iis express authentication model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdAspNetCoreIisExpressAuthentication (
    val anonymous: Boolean,
    val windows: Boolean
) : IPrintable {
    companion object : IMarshaller<RdAspNetCoreIisExpressAuthentication> {
        override val _type: KClass<RdAspNetCoreIisExpressAuthentication> = RdAspNetCoreIisExpressAuthentication::class
        override val id: RdId get() = RdId(972061277946415896L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAspNetCoreIisExpressAuthentication {
            val anonymous = buffer.readBool()
            val windows = buffer.readBool()
            return RdAspNetCoreIisExpressAuthentication(anonymous, windows)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAspNetCoreIisExpressAuthentication) {
            buffer.writeBool(value.anonymous)
            buffer.writeBool(value.windows)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdAspNetCoreIisExpressAuthentication (")
        printer.indent {
            print("anonymous = "); anonymous.print(printer); println()
            print("windows = "); windows.print(printer); println()
        }
        printer.print(")")
    }
}
