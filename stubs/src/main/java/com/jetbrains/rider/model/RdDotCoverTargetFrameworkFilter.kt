// Stand-in for the backend protocol's `RdDotCoverTargetFrameworkFilter` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverTargetFrameworkFilter : IPrintable {
    companion object : IMarshaller<RdDotCoverTargetFrameworkFilter> {
        override val _type: KClass<RdDotCoverTargetFrameworkFilter> = RdDotCoverTargetFrameworkFilter::class
        override val id: RdId get() = RdId(-6056605902246719918L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverTargetFrameworkFilter = RdDotCoverTargetFrameworkFilter()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverTargetFrameworkFilter) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverTargetFrameworkFilter
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverTargetFrameworkFilter ()")
    }
}
