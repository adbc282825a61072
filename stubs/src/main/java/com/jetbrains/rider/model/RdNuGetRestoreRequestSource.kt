// Stand-in for the backend protocol's `RdNuGetRestoreRequestSource` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetRestoreRequestSource {
/**
 * No constants, unlike the protocol's enum, so the marshaller has no value to read or write.
 */
;

    companion object : IMarshaller<RdNuGetRestoreRequestSource> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetRestoreRequestSource>()
        override val _type: KClass<RdNuGetRestoreRequestSource> = RdNuGetRestoreRequestSource::class
        override val id: RdId get() = RdId(3304884255446207526L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreRequestSource = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreRequestSource) = marshaller.write(ctx, buffer, value)
    }
}
