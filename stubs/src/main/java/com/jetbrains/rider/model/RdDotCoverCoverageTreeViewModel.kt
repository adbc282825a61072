// Stand-in for the backend protocol's `RdDotCoverCoverageTreeViewModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverCoverageTreeViewModel : IPrintable {
    companion object : IMarshaller<RdDotCoverCoverageTreeViewModel> {
        override val _type: KClass<RdDotCoverCoverageTreeViewModel> = RdDotCoverCoverageTreeViewModel::class
        override val id: RdId get() = RdId(374688575529314699L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoverageTreeViewModel = RdDotCoverCoverageTreeViewModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoverageTreeViewModel) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverCoverageTreeViewModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverCoverageTreeViewModel ()")
    }
}
