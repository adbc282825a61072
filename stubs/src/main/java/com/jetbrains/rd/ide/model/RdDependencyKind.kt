// Stand-in for the backend protocol's dependency kind model (enum), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdDependencyKind {
    Inheritance,
    Usage,
    Reference;

    companion object : IMarshaller<RdDependencyKind> {
        val marshaller = FrameworkMarshallers.enum<RdDependencyKind>()
        override val _type: KClass<RdDependencyKind> = RdDependencyKind::class
        override val id: RdId get() = RdId(-857459487234430625L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyKind) = marshaller.write(ctx, buffer, value)
    }
}
