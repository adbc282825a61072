// Stand-in for the backend protocol's performance profiling mode model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class PerformanceProfilingMode {
    Disabled,
    Sampling,
    Timeline;

    companion object : IMarshaller<PerformanceProfilingMode> {
        val marshaller = FrameworkMarshallers.enum<PerformanceProfilingMode>()
        override val _type: KClass<PerformanceProfilingMode> = PerformanceProfilingMode::class
        override val id: RdId get() = RdId(-432908234059964346L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PerformanceProfilingMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PerformanceProfilingMode) = marshaller.write(ctx, buffer, value)
    }
}
