// Stand-in for the backend protocol's kind of a special path (enum: a file or a folder), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdSpecialPathKind {
    File,
    Folder;

    companion object : IMarshaller<RdSpecialPathKind> {
        val marshaller = FrameworkMarshallers.enum<RdSpecialPathKind>()
        override val _type: KClass<RdSpecialPathKind> = RdSpecialPathKind::class
        override val id: RdId get() = RdId(265371411358275727L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSpecialPathKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSpecialPathKind) = marshaller.write(ctx, buffer, value)
    }
}
