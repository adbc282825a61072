// Stand-in for the backend protocol's source generators status model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class SourceGeneratorsStatus {
    Ready,
    Failure;

    companion object : IMarshaller<SourceGeneratorsStatus> {
        val marshaller = FrameworkMarshallers.enum<SourceGeneratorsStatus>()
        override val _type: KClass<SourceGeneratorsStatus> = SourceGeneratorsStatus::class
        override val id: RdId get() = RdId(-5183606412389045467L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SourceGeneratorsStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SourceGeneratorsStatus) = marshaller.write(ctx, buffer, value)
    }
}
