/*
 * Names the target's pointer width and carries it over the rd protocol through a companion
 * marshaller. The marshaller's read and write go through a framework enum marshaller built from
 * the constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The target's pointer width. Sent by ordinal, so constants are only appended.
 */
enum class RadTargetArchitecture {
    /**
     * X86 is ordinal 0 and AMD64 is ordinal 1 on the wire.
     */
    X86,
    AMD64;
    companion object : IMarshaller<RadTargetArchitecture> {
        override val _type: KClass<RadTargetArchitecture> = RadTargetArchitecture::class
        /**
         * The getter returns an RdId made from the same fixed constant each time.
         */
        override val id: RdId get() = RdId(0x52AD5441)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadTargetArchitecture = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadTargetArchitecture) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RadTargetArchitecture>()
    }
}
