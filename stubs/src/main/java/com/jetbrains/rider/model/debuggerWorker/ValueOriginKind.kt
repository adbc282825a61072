// Stand-in for the backend protocol's `ValueOriginKind` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ValueOriginKind {
;

    companion object : IMarshaller<ValueOriginKind> {
        val marshaller = FrameworkMarshallers.enum<ValueOriginKind>()
        override val _type: KClass<ValueOriginKind> = ValueOriginKind::class
        override val id: RdId get() = RdId(2449293325258432408L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValueOriginKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValueOriginKind) = marshaller.write(ctx, buffer, value)
    }
}
