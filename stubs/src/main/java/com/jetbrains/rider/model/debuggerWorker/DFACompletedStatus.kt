// Stand-in for the backend protocol's `DFACompletedStatus` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class DFACompletedStatus {
;

    companion object : IMarshaller<DFACompletedStatus> {
        val marshaller = FrameworkMarshallers.enum<DFACompletedStatus>()
        override val _type: KClass<DFACompletedStatus> = DFACompletedStatus::class
        override val id: RdId get() = RdId(8262486168456307057L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFACompletedStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFACompletedStatus) = marshaller.write(ctx, buffer, value)
    }
}
