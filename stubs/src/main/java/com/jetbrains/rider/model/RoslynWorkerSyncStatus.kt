// Stand-in for the backend protocol's `RoslynWorkerSyncStatus` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RoslynWorkerSyncStatus {
/**
 * No constants here, so the enum marshaller has no value to return for anything read, unlike the
 * protocol's enum, which has constants.
 */
;

    companion object : IMarshaller<RoslynWorkerSyncStatus> {
        val marshaller = FrameworkMarshallers.enum<RoslynWorkerSyncStatus>()
        override val _type: KClass<RoslynWorkerSyncStatus> = RoslynWorkerSyncStatus::class
        override val id: RdId get() = RdId(5512877117411184009L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynWorkerSyncStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynWorkerSyncStatus) = marshaller.write(ctx, buffer, value)
    }
}
