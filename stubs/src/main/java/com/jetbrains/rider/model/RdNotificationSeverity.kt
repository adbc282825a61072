// Stand-in for the backend protocol's notification severity model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNotificationSeverity {
    Info,
    Warning,
    Error;

    companion object : IMarshaller<RdNotificationSeverity> {
        val marshaller = FrameworkMarshallers.enum<RdNotificationSeverity>()
        override val _type: KClass<RdNotificationSeverity> = RdNotificationSeverity::class
        override val id: RdId get() = RdId(4016286190265151760L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNotificationSeverity = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNotificationSeverity) = marshaller.write(ctx, buffer, value)
    }
}
