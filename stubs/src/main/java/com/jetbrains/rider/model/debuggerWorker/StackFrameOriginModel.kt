// Stand-in for the backend protocol's `StackFrameOriginModel` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class StackFrameOriginModel {
;

    companion object : IMarshaller<StackFrameOriginModel> {
        val marshaller = FrameworkMarshallers.enum<StackFrameOriginModel>()
        override val _type: KClass<StackFrameOriginModel> = StackFrameOriginModel::class
        override val id: RdId get() = RdId(7832608722460003403L)
        /**
         * With no constants here, no ordinal read can map to a value, unlike the protocol's enum.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackFrameOriginModel = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackFrameOriginModel) = marshaller.write(ctx, buffer, value)
    }
}
