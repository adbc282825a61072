/*
 * Carries the integer type of GNU __null over the protocol. Each constant is encoded through the
 * framework's enum marshaller, which read and write share.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The integer type of GNU __null. Sent by ordinal, so constants are only appended.
 */
enum class RadGnuNullUnderlyingType {
    /**
     * Position is the wire value, with INT at 0 and LONG at 1, so a new type can only go after
     * LONG.
     */
    INT,
    LONG;
    companion object : IMarshaller<RadGnuNullUnderlyingType> {
        override val _type: KClass<RadGnuNullUnderlyingType> = RadGnuNullUnderlyingType::class
        /**
         * The id is a fixed literal, so renaming the enum keeps it.
         */
        override val id: RdId get() = RdId(0x52AD474E)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadGnuNullUnderlyingType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadGnuNullUnderlyingType) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RadGnuNullUnderlyingType>()
    }
}
