// Stand-in for the backend protocol's list of a file's solution-wide errors with those ignored (struct), written like the generated models; no file reads or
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

class SolutionAnalysisErrorListWithIgnore : IPrintable {
    companion object : IMarshaller<SolutionAnalysisErrorListWithIgnore> {
        override val _type: KClass<SolutionAnalysisErrorListWithIgnore> = SolutionAnalysisErrorListWithIgnore::class
        override val id: RdId get() = RdId(2299208387826121430L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisErrorListWithIgnore = SolutionAnalysisErrorListWithIgnore()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisErrorListWithIgnore) {}
    }

    override fun equals(other: Any?): Boolean = other is SolutionAnalysisErrorListWithIgnore
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SolutionAnalysisErrorListWithIgnore ()")
    }
}
