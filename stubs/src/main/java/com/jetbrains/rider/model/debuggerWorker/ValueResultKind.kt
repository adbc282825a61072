// Stand-in for the backend protocol's `ValueResultKind` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ValueResultKind {
;

    companion object : IMarshaller<ValueResultKind> {
        val marshaller = FrameworkMarshallers.enum<ValueResultKind>()
        override val _type: KClass<ValueResultKind> = ValueResultKind::class
        override val id: RdId get() = RdId(2449361844184048911L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValueResultKind = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValueResultKind) = marshaller.write(ctx, buffer, value)
    }
}
