// Stand-in for the backend protocol's status of a project in the project model's view (enum), written like the generated
// models; only the constant a file names.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdProjectStatus {
    Loading;

    companion object : IMarshaller<RdProjectStatus> {
        val marshaller = FrameworkMarshallers.enum<RdProjectStatus>()
        override val _type: KClass<RdProjectStatus> = RdProjectStatus::class
        override val id: RdId get() = RdId(-6276957436472178936L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectStatus) = marshaller.write(ctx, buffer, value)
    }
}
