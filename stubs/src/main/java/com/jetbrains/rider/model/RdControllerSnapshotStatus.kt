// Stand-in for the backend protocol's `RdControllerSnapshotStatus` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * Unlike the protocol's enum, this stub declares no constants, so its marshaller has no value to
 * return for anything read from the wire.
 */
enum class RdControllerSnapshotStatus {
;

    companion object : IMarshaller<RdControllerSnapshotStatus> {
        val marshaller = FrameworkMarshallers.enum<RdControllerSnapshotStatus>()
        override val _type: KClass<RdControllerSnapshotStatus> = RdControllerSnapshotStatus::class
        override val id: RdId get() = RdId(-100021633286343593L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdControllerSnapshotStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdControllerSnapshotStatus) = marshaller.write(ctx, buffer, value)
    }
}
