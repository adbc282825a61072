// Stand-in for the backend protocol's `RdNuGetRestoreStrategy` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetRestoreStrategy {
/**
 * No constants, unlike the protocol's enum, so the marshaller has no value to read or write.
 */
;

    companion object : IMarshaller<RdNuGetRestoreStrategy> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetRestoreStrategy>()
        override val _type: KClass<RdNuGetRestoreStrategy> = RdNuGetRestoreStrategy::class
        override val id: RdId get() = RdId(300567933572089175L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreStrategy = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreStrategy) = marshaller.write(ctx, buffer, value)
    }
}
