// Stand-in for the backend protocol's solution state model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * Enum marshalled through the framework's enum marshaller, which the companion's read and write
 * pass straight to.
 */
enum class RdSolutionState {
    Ready,
    Loading,
    LoadFailed;

    companion object : IMarshaller<RdSolutionState> {
        val marshaller = FrameworkMarshallers.enum<RdSolutionState>()
        override val _type: KClass<RdSolutionState> = RdSolutionState::class
        override val id: RdId get() = RdId(-1979505143446692797L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSolutionState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSolutionState) = marshaller.write(ctx, buffer, value)
    }
}
