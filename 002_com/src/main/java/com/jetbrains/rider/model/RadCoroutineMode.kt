/*
 * Tells the other side how compiler flags enable coroutines. Each constant is encoded through the
 * framework's enum marshaller, which read and write delegate to.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * How coroutines are enabled by compiler flags. Sent by ordinal, so constants are only appended.
 */
enum class RadCoroutineMode {
    /**
     * Wire values follow position: Default is 0, Experimental 1 and Strict 2. Reordering the
     * constants would make a peer read, for example, Strict as Experimental.
     */
    Default,
    Experimental,
    Strict;
    companion object : IMarshaller<RadCoroutineMode> {
        override val _type: KClass<RadCoroutineMode> = RadCoroutineMode::class
        /**
         * The id is a fixed literal rather than a name hash, so it survives renaming the enum.
         */
        override val id: RdId get() = RdId(0x52AD434D)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadCoroutineMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadCoroutineMode) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<RadCoroutineMode>()
    }
}
