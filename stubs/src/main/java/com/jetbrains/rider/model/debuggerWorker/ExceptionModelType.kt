// Stand-in for the backend protocol's `ExceptionModelType` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ExceptionModelType {
;

    companion object : IMarshaller<ExceptionModelType> {
        val marshaller = FrameworkMarshallers.enum<ExceptionModelType>()
        override val _type: KClass<ExceptionModelType> = ExceptionModelType::class
        override val id: RdId get() = RdId(-6102554025488058393L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionModelType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionModelType) = marshaller.write(ctx, buffer, value)
    }
}
