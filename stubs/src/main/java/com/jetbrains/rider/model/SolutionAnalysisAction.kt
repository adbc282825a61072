// Stand-in for the backend protocol's actions on solution-wide analysis (enum); no file names a constant of it, written
// like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class SolutionAnalysisAction {
;

    companion object : IMarshaller<SolutionAnalysisAction> {
        val marshaller = FrameworkMarshallers.enum<SolutionAnalysisAction>()
        override val _type: KClass<SolutionAnalysisAction> = SolutionAnalysisAction::class
        override val id: RdId get() = RdId(598735729715553790L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisAction = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisAction) = marshaller.write(ctx, buffer, value)
    }
}
