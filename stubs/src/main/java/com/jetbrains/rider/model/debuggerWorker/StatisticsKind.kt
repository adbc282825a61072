// Stand-in for the backend protocol's `StatisticsKind` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class StatisticsKind {
;

    companion object : IMarshaller<StatisticsKind> {
        val marshaller = FrameworkMarshallers.enum<StatisticsKind>()
        override val _type: KClass<StatisticsKind> = StatisticsKind::class
        override val id: RdId get() = RdId(-7313374496877132214L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StatisticsKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StatisticsKind) = marshaller.write(ctx, buffer, value)
    }
}
