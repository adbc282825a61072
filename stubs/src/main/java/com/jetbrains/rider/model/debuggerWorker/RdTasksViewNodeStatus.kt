// Stand-in for the backend protocol's `RdTasksViewNodeStatus` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdTasksViewNodeStatus {
;

    companion object : IMarshaller<RdTasksViewNodeStatus> {
        val marshaller = FrameworkMarshallers.enum<RdTasksViewNodeStatus>()
        override val _type: KClass<RdTasksViewNodeStatus> = RdTasksViewNodeStatus::class
        override val id: RdId get() = RdId(7241110429401359970L)
        /**
         * With no constants here, no ordinal read can map to a value, unlike the protocol's enum.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTasksViewNodeStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTasksViewNodeStatus) = marshaller.write(ctx, buffer, value)
    }
}
