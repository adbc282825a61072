// Stand-in for the backend protocol's session result model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class SessionResult {
    Success,
    Failed,
    Cancelled;

    companion object : IMarshaller<SessionResult> {
        val marshaller = FrameworkMarshallers.enum<SessionResult>()
        override val _type: KClass<SessionResult> = SessionResult::class
        override val id: RdId get() = RdId(4287125363118659775L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SessionResult = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SessionResult) = marshaller.write(ctx, buffer, value)
    }
}
