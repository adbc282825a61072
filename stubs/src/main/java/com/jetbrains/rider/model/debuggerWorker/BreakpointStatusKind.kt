// Stand-in for the backend protocol's breakpoint status kind model (enum), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class BreakpointStatusKind {
    Valid,
    Invalid,
    Pending,
    Disabled;

    companion object : IMarshaller<BreakpointStatusKind> {
        val marshaller = FrameworkMarshallers.enum<BreakpointStatusKind>()
        override val _type: KClass<BreakpointStatusKind> = BreakpointStatusKind::class
        override val id: RdId get() = RdId(-3792044261985296025L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointStatusKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointStatusKind) = marshaller.write(ctx, buffer, value)
    }
}
