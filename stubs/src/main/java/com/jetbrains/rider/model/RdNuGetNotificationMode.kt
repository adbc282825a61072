// Stand-in for the backend protocol's `RdNuGetNotificationMode` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetNotificationMode {
/**
 * No constants, unlike the protocol's enum, so the marshaller has no value to read or write.
 */
;

    companion object : IMarshaller<RdNuGetNotificationMode> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetNotificationMode>()
        override val _type: KClass<RdNuGetNotificationMode> = RdNuGetNotificationMode::class
        override val id: RdId get() = RdId(8648185292284909240L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetNotificationMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetNotificationMode) = marshaller.write(ctx, buffer, value)
    }
}
