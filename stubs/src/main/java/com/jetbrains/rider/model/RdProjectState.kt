// Stand-in for the backend protocol's project state model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdProjectState {
    Ready,
    Loading,
    LoadFailed,
    Unloaded,
    Unsupported;

    companion object : IMarshaller<RdProjectState> {
        val marshaller = FrameworkMarshallers.enum<RdProjectState>()
        override val _type: KClass<RdProjectState> = RdProjectState::class
        override val id: RdId get() = RdId(2182925489376718963L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectState) = marshaller.write(ctx, buffer, value)
    }
}
