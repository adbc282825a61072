// Stand-in for the backend protocol's tx build event kind model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class TxBuildEventKind {
    Info,
    Warning,
    Error,
    Message;

    companion object : IMarshaller<TxBuildEventKind> {
        val marshaller = FrameworkMarshallers.enum<TxBuildEventKind>()
        override val _type: KClass<TxBuildEventKind> = TxBuildEventKind::class
        override val id: RdId get() = RdId(1534818711915981325L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TxBuildEventKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TxBuildEventKind) = marshaller.write(ctx, buffer, value)
    }
}
