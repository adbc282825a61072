// Stand-in for the backend protocol's `RdNuGetCredentialsSource` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetCredentialsSource {
/**
 * No constants, so every read fails on an empty value list; the protocol's enum has constants.
 */
;

    companion object : IMarshaller<RdNuGetCredentialsSource> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetCredentialsSource>()
        override val _type: KClass<RdNuGetCredentialsSource> = RdNuGetCredentialsSource::class
        override val id: RdId get() = RdId(-330886031253082643L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetCredentialsSource = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetCredentialsSource) = marshaller.write(ctx, buffer, value)
    }
}
