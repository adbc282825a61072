// Stand-in for the backend protocol's `HotReloadState` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class HotReloadState {
;

    companion object : IMarshaller<HotReloadState> {
        val marshaller = FrameworkMarshallers.enum<HotReloadState>()
        override val _type: KClass<HotReloadState> = HotReloadState::class
        override val id: RdId get() = RdId(-2688754756186445090L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HotReloadState = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HotReloadState) = marshaller.write(ctx, buffer, value)
    }
}
