// Stand-in for the backend protocol's executor type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ExecutorType {
    Run,
    Debug,
    Profile;

    companion object : IMarshaller<ExecutorType> {
        val marshaller = FrameworkMarshallers.enum<ExecutorType>()
        override val _type: KClass<ExecutorType> = ExecutorType::class
        override val id: RdId get() = RdId(-1788559325024637726L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutorType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutorType) = marshaller.write(ctx, buffer, value)
    }
}
