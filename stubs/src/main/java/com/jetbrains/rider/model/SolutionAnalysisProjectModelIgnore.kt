// Stand-in for the backend protocol's request to ignore solution-wide errors of project-model items (struct), written like the generated models; no file reads or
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

class SolutionAnalysisProjectModelIgnore : IPrintable {
    companion object : IMarshaller<SolutionAnalysisProjectModelIgnore> {
        override val _type: KClass<SolutionAnalysisProjectModelIgnore> = SolutionAnalysisProjectModelIgnore::class
        override val id: RdId get() = RdId(-3790141510197673654L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisProjectModelIgnore = SolutionAnalysisProjectModelIgnore()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisProjectModelIgnore) {}
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisProjectModelIgnore
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SolutionAnalysisProjectModelIgnore ()")
    }
}
