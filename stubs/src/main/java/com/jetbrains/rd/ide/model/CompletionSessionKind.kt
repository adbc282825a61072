// Stand-in for the IDE's rd model of where a completion session runs.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class CompletionSessionKind {
    Synchronous,
    CustomHost;
    companion object : IMarshaller<CompletionSessionKind> {
        override val _type: KClass<CompletionSessionKind> = CompletionSessionKind::class
        override val id: RdId get() = RdId(8022057574227070857L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionSessionKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionSessionKind) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<CompletionSessionKind>()
    }
}
