// Stand-in for the backend protocol's build event kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class BuildEventKind {
    Message,
    Warning,
    Error,
    Reference;

    companion object : IMarshaller<BuildEventKind> {
        val marshaller = FrameworkMarshallers.enum<BuildEventKind>()
        override val _type: KClass<BuildEventKind> = BuildEventKind::class
        override val id: RdId get() = RdId(-2228695424674952070L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildEventKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildEventKind) = marshaller.write(ctx, buffer, value)
    }
}
