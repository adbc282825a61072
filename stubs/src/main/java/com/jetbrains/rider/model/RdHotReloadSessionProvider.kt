// Stand-in for the backend protocol's `RdHotReloadSessionProvider` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdHotReloadSessionProvider {
/**
 * No constants, so every read fails on an empty value list; the protocol's enum has constants.
 */
;

    companion object : IMarshaller<RdHotReloadSessionProvider> {
        val marshaller = FrameworkMarshallers.enum<RdHotReloadSessionProvider>()
        override val _type: KClass<RdHotReloadSessionProvider> = RdHotReloadSessionProvider::class
        override val id: RdId get() = RdId(-3299955117734486970L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHotReloadSessionProvider = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHotReloadSessionProvider) = marshaller.write(ctx, buffer, value)
    }
}
