// Stand-in for the debugger worker protocol's model of how a frame's method was called.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class CallTypeProxy {
    Normal,
    Virtual,
    Static;
    companion object : IMarshaller<CallTypeProxy> {
        override val _type: KClass<CallTypeProxy> = CallTypeProxy::class
        override val id: RdId get() = RdId(2754024768802542915L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CallTypeProxy = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CallTypeProxy) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<CallTypeProxy>()
    }
}
