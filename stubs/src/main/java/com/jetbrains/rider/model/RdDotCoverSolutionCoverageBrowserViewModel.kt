// Stand-in for the backend protocol's `RdDotCoverSolutionCoverageBrowserViewModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverSolutionCoverageBrowserViewModel : IPrintable {
    companion object : IMarshaller<RdDotCoverSolutionCoverageBrowserViewModel> {
        override val _type: KClass<RdDotCoverSolutionCoverageBrowserViewModel> = RdDotCoverSolutionCoverageBrowserViewModel::class
        override val id: RdId get() = RdId(4509963366939029168L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverSolutionCoverageBrowserViewModel = RdDotCoverSolutionCoverageBrowserViewModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverSolutionCoverageBrowserViewModel) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverSolutionCoverageBrowserViewModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverSolutionCoverageBrowserViewModel ()")
    }
}
