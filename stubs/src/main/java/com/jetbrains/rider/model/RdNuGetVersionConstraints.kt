// Stand-in for the backend protocol's `RdNuGetVersionConstraints` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetVersionConstraints {
/**
 * No constants, unlike the protocol's enum, so the marshaller has no value to read or write.
 */
;

    companion object : IMarshaller<RdNuGetVersionConstraints> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetVersionConstraints>()
        override val _type: KClass<RdNuGetVersionConstraints> = RdNuGetVersionConstraints::class
        override val id: RdId get() = RdId(7038728293712432456L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVersionConstraints = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVersionConstraints) = marshaller.write(ctx, buffer, value)
    }
}
