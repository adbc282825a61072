// Stand-in for the backend protocol's `RdDotCoverManualFilter` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverManualFilter : IPrintable {
    companion object : IMarshaller<RdDotCoverManualFilter> {
        override val _type: KClass<RdDotCoverManualFilter> = RdDotCoverManualFilter::class
        override val id: RdId get() = RdId(600781677110302513L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverManualFilter = RdDotCoverManualFilter()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverManualFilter) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverManualFilter
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverManualFilter ()")
    }
}
