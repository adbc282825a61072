// Stand-in for the backend protocol's solution start-up kind model (enum: a cold start builds the caches, a warm one
// reuses them), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class SolutionStartupKind {
    Cold,
    Warm;

    companion object : IMarshaller<SolutionStartupKind> {
        val marshaller = FrameworkMarshallers.enum<SolutionStartupKind>()
        override val _type: KClass<SolutionStartupKind> = SolutionStartupKind::class
        override val id: RdId get() = RdId(2610473346410361521L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionStartupKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionStartupKind) = marshaller.write(ctx, buffer, value)
    }
}
