// Stand-in for the backend protocol's `RdDotCoverCoverageTreeSearch` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverCoverageTreeSearch : IPrintable {
    companion object : IMarshaller<RdDotCoverCoverageTreeSearch> {
        override val _type: KClass<RdDotCoverCoverageTreeSearch> = RdDotCoverCoverageTreeSearch::class
        override val id: RdId get() = RdId(2655164756938998017L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoverageTreeSearch = RdDotCoverCoverageTreeSearch()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoverageTreeSearch) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverCoverageTreeSearch
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverCoverageTreeSearch ()")
    }
}
