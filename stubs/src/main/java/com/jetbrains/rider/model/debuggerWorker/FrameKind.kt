// Stand-in for the backend protocol's `FrameKind` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class FrameKind {
;

    companion object : IMarshaller<FrameKind> {
        val marshaller = FrameworkMarshallers.enum<FrameKind>()
        override val _type: KClass<FrameKind> = FrameKind::class
        override val id: RdId get() = RdId(565280935731150L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FrameKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FrameKind) = marshaller.write(ctx, buffer, value)
    }
}
