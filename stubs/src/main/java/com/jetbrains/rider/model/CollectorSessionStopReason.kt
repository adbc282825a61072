// Stand-in for the backend protocol's `CollectorSessionStopReason` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class CollectorSessionStopReason {
;

    companion object : IMarshaller<CollectorSessionStopReason> {
        val marshaller = FrameworkMarshallers.enum<CollectorSessionStopReason>()
        override val _type: KClass<CollectorSessionStopReason> = CollectorSessionStopReason::class
        override val id: RdId get() = RdId(733012127877755266L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectorSessionStopReason = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectorSessionStopReason) = marshaller.write(ctx, buffer, value)
    }
}
