// Stand-in for the backend protocol's file with solution-wide errors in an issue report's request (struct), written like the generated models; no file reads or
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

class SolutionAnalysisFileWithErrorList : IPrintable {
    companion object : IMarshaller<SolutionAnalysisFileWithErrorList> {
        override val _type: KClass<SolutionAnalysisFileWithErrorList> = SolutionAnalysisFileWithErrorList::class
        override val id: RdId get() = RdId(3100794683906084796L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisFileWithErrorList = SolutionAnalysisFileWithErrorList()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisFileWithErrorList) {}
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisFileWithErrorList
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SolutionAnalysisFileWithErrorList ()")
    }
}
