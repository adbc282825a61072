/*
 * Moves a naming rule over the protocol as a plain value. The companion encodes the casing kind
 * through NamingStyleKinds' marshaller and then the prefix and suffix as strings, and print lays
 * the three fields out as an indented block.
 */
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
 * One naming rule: a name is its prefix, then words in the rule's casing style, then its suffix.
 */
data class NamingRule(
    val kind: NamingStyleKinds,
    val prefix: String,
    val suffix: String
) : IPrintable {
    companion object : IMarshaller<NamingRule> {
        override val _type: KClass<NamingRule> = NamingRule::class
        override val id: RdId get() = RdId(-1452270383402357781L)

        /**
         * Reads kind, prefix and suffix in the order write emits them. Prefix and suffix are both
         * strings, so swapping that pair of calls would still parse but would exchange the two
         * values; for example, a prefix "_" would come back as the suffix.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingRule {
            val kind = NamingStyleKinds.read(ctx, buffer)
            val prefix = buffer.readString()
            val suffix = buffer.readString()
            return NamingRule(kind, prefix, suffix)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingRule) {
            NamingStyleKinds.write(ctx, buffer, value.kind)
            buffer.writeString(value.prefix)
            buffer.writeString(value.suffix)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("NamingRule (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("prefix = "); prefix.print(printer); println()
            print("suffix = "); suffix.print(printer); println()
        }
        printer.print(")")
    }
}
