// Stand-in for the IDE's rd model of how much attention a problems-view item asks for.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdProblemsViewItemAttentionKind {
    None,
    Warning,
    Error;
    companion object : IMarshaller<RdProblemsViewItemAttentionKind> {
        override val _type: KClass<RdProblemsViewItemAttentionKind> = RdProblemsViewItemAttentionKind::class
        override val id: RdId get() = RdId(6478327113894353501L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProblemsViewItemAttentionKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProblemsViewItemAttentionKind) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RdProblemsViewItemAttentionKind>()
    }
}
