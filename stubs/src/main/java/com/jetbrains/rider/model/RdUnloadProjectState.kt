// Stand-in for the backend protocol's unload project state model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnloadProjectState {
    Unloaded,
    LoadFailed,
    NotSupported,
    Filtered;

    companion object : IMarshaller<RdUnloadProjectState> {
        val marshaller = FrameworkMarshallers.enum<RdUnloadProjectState>()
        override val _type: KClass<RdUnloadProjectState> = RdUnloadProjectState::class
        override val id: RdId get() = RdId(3552749201774628407L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnloadProjectState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnloadProjectState) = marshaller.write(ctx, buffer, value)
    }
}
