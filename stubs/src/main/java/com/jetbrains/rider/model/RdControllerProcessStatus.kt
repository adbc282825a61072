// Stand-in for the backend protocol's controller process status model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdControllerProcessStatus {
    Running,
    Exited,
    Failed;

    companion object : IMarshaller<RdControllerProcessStatus> {
        val marshaller = FrameworkMarshallers.enum<RdControllerProcessStatus>()
        override val _type: KClass<RdControllerProcessStatus> = RdControllerProcessStatus::class
        override val id: RdId get() = RdId(4182837579264570250L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdControllerProcessStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdControllerProcessStatus) = marshaller.write(ctx, buffer, value)
    }
}
