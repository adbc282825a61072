// Stand-in for the backend protocol's report of solution-wide issues (struct), written like the generated models; no file reads or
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

class SolutionAnalysisIssueReport : IPrintable {
    companion object : IMarshaller<SolutionAnalysisIssueReport> {
        override val _type: KClass<SolutionAnalysisIssueReport> = SolutionAnalysisIssueReport::class
        override val id: RdId get() = RdId(9179744104075663525L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIssueReport = SolutionAnalysisIssueReport()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIssueReport) {}
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisIssueReport
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SolutionAnalysisIssueReport ()")
    }
}
