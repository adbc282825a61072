/*
 * Carries one symbol kind's naming policy between frontend and backend as a plain value. The
 * companion writes the main rule, then the list of extra rules, then the inspection flag, and
 * reads them back in that same order. Print renders the three fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The naming policy of one kind of symbol: its main rule, the other rules a name may follow instead, and whether the
 * naming inspection checks it.
 */
data class NamingPolicy(
    val rule: NamingRule,
    val extraRules: List<NamingRule>,
    val enableInspection: Boolean
) : IPrintable {
    companion object : IMarshaller<NamingPolicy> {
        override val _type: KClass<NamingPolicy> = NamingPolicy::class
        override val id: RdId get() = RdId(7213339018740343029L)

        /**
         * One list serializer, built from NamingRule's marshaller, is shared by read and write, so
         * both encode the extra rules the same way; an empty list round-trips as empty.
         */
        private val __NamingRuleListSerializer = NamingRule.list()

        /**
         * The field order here must mirror write, because swapping two reads would hand one
         * field's bytes to another.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingPolicy {
            val rule = NamingRule.read(ctx, buffer)
            val extraRules = __NamingRuleListSerializer.read(ctx, buffer)
            val enableInspection = buffer.readBool()
            return NamingPolicy(rule, extraRules, enableInspection)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingPolicy) {
            NamingRule.write(ctx, buffer, value.rule)
            __NamingRuleListSerializer.write(ctx, buffer, value.extraRules)
            buffer.writeBool(value.enableInspection)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("NamingPolicy (")
        printer.indent {
            print("rule = "); rule.print(printer); println()
            print("extraRules = "); extraRules.print(printer); println()
            print("enableInspection = "); enableInspection.print(printer); println()
        }
        printer.print(")")
    }
}
