// Stand-in for the backend protocol's status model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class Status {
    Idle,
    Building,
    Applying,
    Failed;

    companion object : IMarshaller<Status> {
        val marshaller = FrameworkMarshallers.enum<Status>()
        override val _type: KClass<Status> = Status::class
        override val id: RdId get() = RdId(-119855472902694125L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Status = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Status) = marshaller.write(ctx, buffer, value)
    }
}
