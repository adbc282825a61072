// Stand-in for the backend protocol's `ValueFlags` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ValueFlags {
;

    companion object : IMarshaller<ValueFlags> {
        val marshaller = FrameworkMarshallers.enum<ValueFlags>()
        override val _type: KClass<ValueFlags> = ValueFlags::class
        override val id: RdId get() = RdId(17932553548844041L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ValueFlags = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ValueFlags) = marshaller.write(ctx, buffer, value)
    }
}
