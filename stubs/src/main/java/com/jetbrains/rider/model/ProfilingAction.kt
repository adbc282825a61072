// Stand-in for the backend protocol's `ProfilingAction` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ProfilingAction {
;

    companion object : IMarshaller<ProfilingAction> {
        val marshaller = FrameworkMarshallers.enum<ProfilingAction>()
        override val _type: KClass<ProfilingAction> = ProfilingAction::class
        override val id: RdId get() = RdId(-8506203585223965335L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfilingAction = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfilingAction) = marshaller.write(ctx, buffer, value)
    }
}
