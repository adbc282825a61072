// Stand-in for the backend protocol's rad dfa attr kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RadDfaAttrKind {
    Location,
    Number;

    companion object : IMarshaller<RadDfaAttrKind> {
        val marshaller = FrameworkMarshallers.enum<RadDfaAttrKind>()
        override val _type: KClass<RadDfaAttrKind> = RadDfaAttrKind::class
        override val id: RdId get() = RdId(-1923503684484212408L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadDfaAttrKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadDfaAttrKind) = marshaller.write(ctx, buffer, value)
    }
}
