// Stand-in for the backend protocol's `RdCredentialProviderGetCredentialStatus` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * Has no constants, so no value can be written or read, unlike the real protocol's status enum,
 * which has values.
 */
enum class RdCredentialProviderGetCredentialStatus {
;

    companion object : IMarshaller<RdCredentialProviderGetCredentialStatus> {
        val marshaller = FrameworkMarshallers.enum<RdCredentialProviderGetCredentialStatus>()
        override val _type: KClass<RdCredentialProviderGetCredentialStatus> = RdCredentialProviderGetCredentialStatus::class
        override val id: RdId get() = RdId(1241544718582477682L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderGetCredentialStatus = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderGetCredentialStatus) = marshaller.write(ctx, buffer, value)
    }
}
