// Stand-in for the backend protocol's naming convention rule model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class NamingConventionRule (
    val prefix: String,
    val suffix: String
) : IPrintable {
    companion object : IMarshaller<NamingConventionRule> {
        override val _type: KClass<NamingConventionRule> = NamingConventionRule::class
        override val id: RdId get() = RdId(-3762916467696540625L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingConventionRule {
            val prefix = buffer.readString()
            val suffix = buffer.readString()
            return NamingConventionRule(prefix, suffix)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingConventionRule) {
            buffer.writeString(value.prefix)
            buffer.writeString(value.suffix)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("NamingConventionRule (")
        printer.indent {
            print("prefix = "); prefix.print(printer); println()
            print("suffix = "); suffix.print(printer); println()
        }
        printer.print(")")
    }
}
