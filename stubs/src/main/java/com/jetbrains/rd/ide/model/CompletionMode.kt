// Stand-in for the IDE's rd model of the kind of completion asked for.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class CompletionMode {
    Basic,
    Smart,
    Import;
    companion object : IMarshaller<CompletionMode> {
        override val _type: KClass<CompletionMode> = CompletionMode::class
        override val id: RdId get() = RdId(-7098441463796286114L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionMode) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<CompletionMode>()
    }
}
