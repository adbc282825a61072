// Stand-in for the backend protocol's flags model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class Flags {
    None,
    Recursive,
    Folded,
    Highlighted;

    companion object : IMarshaller<Flags> {
        val marshaller = FrameworkMarshallers.enum<Flags>()
        override val _type: KClass<Flags> = Flags::class
        override val id: RdId get() = RdId(2693776411524842401L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Flags = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Flags) = marshaller.write(ctx, buffer, value)
    }
}
