// Stand-in for the backend protocol's request to ignore solution-wide issues (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class SolutionAnalysisIgnore : IPrintable {
    companion object : IMarshaller<SolutionAnalysisIgnore> {
        override val _type: KClass<SolutionAnalysisIgnore> = SolutionAnalysisIgnore::class
        override val id: RdId get() = RdId(598735729948108186L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIgnore = SolutionAnalysisIgnore()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIgnore) {}
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisIgnore
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SolutionAnalysisIgnore ()")
    }
}
