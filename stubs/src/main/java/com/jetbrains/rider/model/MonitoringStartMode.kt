// Stand-in for the backend protocol's `MonitoringStartMode` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class MonitoringStartMode {
;

    companion object : IMarshaller<MonitoringStartMode> {
        val marshaller = FrameworkMarshallers.enum<MonitoringStartMode>()
        override val _type: KClass<MonitoringStartMode> = MonitoringStartMode::class
        override val id: RdId get() = RdId(5223828958377078442L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MonitoringStartMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MonitoringStartMode) = marshaller.write(ctx, buffer, value)
    }
}
