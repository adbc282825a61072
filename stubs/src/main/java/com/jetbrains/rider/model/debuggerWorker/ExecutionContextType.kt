// Stand-in for the backend protocol's `ExecutionContextType` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ExecutionContextType {
/**
 * No constants are declared here, unlike the protocol's enum, so no value of this type exists.
 */
;

    companion object : IMarshaller<ExecutionContextType> {
        val marshaller = FrameworkMarshallers.enum<ExecutionContextType>()
        override val _type: KClass<ExecutionContextType> = ExecutionContextType::class
        override val id: RdId get() = RdId(-8482275275066739708L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionContextType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionContextType) = marshaller.write(ctx, buffer, value)
    }
}
