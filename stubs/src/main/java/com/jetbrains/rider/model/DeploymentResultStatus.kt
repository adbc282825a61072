// Stand-in for the backend protocol's deployment result status model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class DeploymentResultStatus {
    Success,
    Failed,
    Cancelled;

    companion object : IMarshaller<DeploymentResultStatus> {
        val marshaller = FrameworkMarshallers.enum<DeploymentResultStatus>()
        override val _type: KClass<DeploymentResultStatus> = DeploymentResultStatus::class
        override val id: RdId get() = RdId(4350498954031697790L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DeploymentResultStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DeploymentResultStatus) = marshaller.write(ctx, buffer, value)
    }
}
