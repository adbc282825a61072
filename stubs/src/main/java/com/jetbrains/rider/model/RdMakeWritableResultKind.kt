// Stand-in for the backend protocol's make writable result kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdMakeWritableResultKind {
    SUCCESS,
    FAILURE;

    companion object : IMarshaller<RdMakeWritableResultKind> {
        val marshaller = FrameworkMarshallers.enum<RdMakeWritableResultKind>()
        override val _type: KClass<RdMakeWritableResultKind> = RdMakeWritableResultKind::class
        override val id: RdId get() = RdId(297476714024516808L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMakeWritableResultKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMakeWritableResultKind) = marshaller.write(ctx, buffer, value)
    }
}
