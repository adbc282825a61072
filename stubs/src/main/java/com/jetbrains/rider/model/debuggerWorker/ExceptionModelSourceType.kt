// Stand-in for the backend protocol's `ExceptionModelSourceType` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ExceptionModelSourceType {
/**
 * No constants are declared here, unlike the protocol's enum, so no value of this type exists.
 */
;

    companion object : IMarshaller<ExceptionModelSourceType> {
        val marshaller = FrameworkMarshallers.enum<ExceptionModelSourceType>()
        override val _type: KClass<ExceptionModelSourceType> = ExceptionModelSourceType::class
        override val id: RdId get() = RdId(-4385806035789948702L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionModelSourceType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionModelSourceType) = marshaller.write(ctx, buffer, value)
    }
}
