// Stand-in for the backend protocol's edit configuration project state model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdEditConfigurationProjectState {
    Ready,
    Loading,
    Unloaded;

    companion object : IMarshaller<RdEditConfigurationProjectState> {
        val marshaller = FrameworkMarshallers.enum<RdEditConfigurationProjectState>()
        override val _type: KClass<RdEditConfigurationProjectState> = RdEditConfigurationProjectState::class
        override val id: RdId get() = RdId(338400842345475911L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditConfigurationProjectState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditConfigurationProjectState) = marshaller.write(ctx, buffer, value)
    }
}
