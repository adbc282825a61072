// Stand-in for the backend protocol's build message kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class BuildMessageKind {
    Info,
    Warning,
    Error;

    companion object : IMarshaller<BuildMessageKind> {
        val marshaller = FrameworkMarshallers.enum<BuildMessageKind>()
        override val _type: KClass<BuildMessageKind> = BuildMessageKind::class
        override val id: RdId get() = RdId(4597475162157590858L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildMessageKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildMessageKind) = marshaller.write(ctx, buffer, value)
    }
}
