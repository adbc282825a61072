// Stand-in for the backend protocol's clr node kind model (enum), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdClrNodeKind {
    Type,
    Namespace,
    Assembly;

    companion object : IMarshaller<RdClrNodeKind> {
        val marshaller = FrameworkMarshallers.enum<RdClrNodeKind>()
        override val _type: KClass<RdClrNodeKind> = RdClrNodeKind::class
        override val id: RdId get() = RdId(-2945570301541517574L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdClrNodeKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdClrNodeKind) = marshaller.write(ctx, buffer, value)
    }
}
