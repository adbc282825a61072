// Stand-in for the IDE's rd model of how much work the backend may do for a completion.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdEvaluationMode {
    Full,
    Light;
    companion object : IMarshaller<RdEvaluationMode> {
        override val _type: KClass<RdEvaluationMode> = RdEvaluationMode::class
        override val id: RdId get() = RdId(7685750755491200772L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEvaluationMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEvaluationMode) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RdEvaluationMode>()
    }
}
