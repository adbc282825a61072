// Stand-in for the backend protocol's mode of solution-wide analysis's warnings (enum); no file names a constant of it, written
// like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class SolutionAnalysisWarningsMode {
;

    companion object : IMarshaller<SolutionAnalysisWarningsMode> {
        val marshaller = FrameworkMarshallers.enum<SolutionAnalysisWarningsMode>()
        override val _type: KClass<SolutionAnalysisWarningsMode> = SolutionAnalysisWarningsMode::class
        override val id: RdId get() = RdId(8211839213186457698L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisWarningsMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisWarningsMode) = marshaller.write(ctx, buffer, value)
    }
}
