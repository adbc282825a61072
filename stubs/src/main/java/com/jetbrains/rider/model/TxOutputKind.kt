// Stand-in for the backend protocol's tx output kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class TxOutputKind {
    Info,
    Warning,
    Error,
    Message;

    companion object : IMarshaller<TxOutputKind> {
        val marshaller = FrameworkMarshallers.enum<TxOutputKind>()
        override val _type: KClass<TxOutputKind> = TxOutputKind::class
        override val id: RdId get() = RdId(4492564847588493614L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TxOutputKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TxOutputKind) = marshaller.write(ctx, buffer, value)
    }
}
