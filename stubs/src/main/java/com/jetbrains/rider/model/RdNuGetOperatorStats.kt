// Stand-in for the backend protocol's `RdNuGetOperatorStats` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetOperatorStats : IPrintable {
    companion object : IMarshaller<RdNuGetOperatorStats> {
        override val _type: KClass<RdNuGetOperatorStats> = RdNuGetOperatorStats::class
        override val id: RdId get() = RdId(-1499665630242414319L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetOperatorStats = RdNuGetOperatorStats()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetOperatorStats) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetOperatorStats
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetOperatorStats ()")
    }
}
