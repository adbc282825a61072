// Stand-in for the backend protocol's request to navigate to a solution-wide error (struct), written like the generated models; no file reads or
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

class SolutionAnalysisNavigation : IPrintable {
    companion object : IMarshaller<SolutionAnalysisNavigation> {
        override val _type: KClass<SolutionAnalysisNavigation> = SolutionAnalysisNavigation::class
        override val id: RdId get() = RdId(3866575258235768284L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisNavigation = SolutionAnalysisNavigation()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisNavigation) {}
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisNavigation
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SolutionAnalysisNavigation ()")
    }
}
