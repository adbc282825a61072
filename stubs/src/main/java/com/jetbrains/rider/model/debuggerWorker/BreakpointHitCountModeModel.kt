// Stand-in for the backend protocol's breakpoint hit count mode model model (enum), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class BreakpointHitCountModeModel {
    Off,
    IsEqualTo,
    IsMultipleOf,
    IsGreaterOrEqualTo;

    companion object : IMarshaller<BreakpointHitCountModeModel> {
        val marshaller = FrameworkMarshallers.enum<BreakpointHitCountModeModel>()
        override val _type: KClass<BreakpointHitCountModeModel> = BreakpointHitCountModeModel::class
        override val id: RdId get() = RdId(772706245723414000L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointHitCountModeModel = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointHitCountModeModel) = marshaller.write(ctx, buffer, value)
    }
}
