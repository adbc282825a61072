/*
 * Names the language a source is compiled as and carries it over the rd protocol. The companion
 * object is the enum's marshaller: read and write both hand off to a framework enum marshaller
 * built from these constants, so the enum itself carries no wire logic.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The language a source is compiled as. Sent by ordinal, so constants are only appended.
 */
enum class RadLanguageKind {
    /**
     * By ordinal, C goes on the wire as 0, Cpp as 1 and CUDA as 2.
     */
    C,
    Cpp,
    CUDA;
    companion object : IMarshaller<RadLanguageKind> {
        override val _type: KClass<RadLanguageKind> = RadLanguageKind::class
        /**
         * The getter builds a new but equal RdId from the same fixed constant on every access.
         */
        override val id: RdId get() = RdId(0x52AD4C4B)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadLanguageKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadLanguageKind) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RadLanguageKind>()
    }
}
