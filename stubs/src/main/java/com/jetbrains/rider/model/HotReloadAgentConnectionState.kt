// Stand-in for the backend protocol's hot reload agent connection state model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class HotReloadAgentConnectionState {
    Connected,
    Disconnected;

    companion object : IMarshaller<HotReloadAgentConnectionState> {
        val marshaller = FrameworkMarshallers.enum<HotReloadAgentConnectionState>()
        override val _type: KClass<HotReloadAgentConnectionState> = HotReloadAgentConnectionState::class
        override val id: RdId get() = RdId(-1543106752793494936L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HotReloadAgentConnectionState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HotReloadAgentConnectionState) = marshaller.write(ctx, buffer, value)
    }
}
