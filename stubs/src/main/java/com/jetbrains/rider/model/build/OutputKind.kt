// Stand-in for the backend protocol's output kind model (enum), written like the generated models.
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class OutputKind {
    Info,
    Warning,
    Error,
    Message;

    companion object : IMarshaller<OutputKind> {
        val marshaller = FrameworkMarshallers.enum<OutputKind>()
        override val _type: KClass<OutputKind> = OutputKind::class
        override val id: RdId get() = RdId(-3478620031466431085L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputKind) = marshaller.write(ctx, buffer, value)
    }
}
