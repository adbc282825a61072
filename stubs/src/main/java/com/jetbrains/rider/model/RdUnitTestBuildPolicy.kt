// Stand-in for the backend protocol's `RdUnitTestBuildPolicy` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnitTestBuildPolicy {
;

    companion object : IMarshaller<RdUnitTestBuildPolicy> {
        val marshaller = FrameworkMarshallers.enum<RdUnitTestBuildPolicy>()
        override val _type: KClass<RdUnitTestBuildPolicy> = RdUnitTestBuildPolicy::class
        override val id: RdId get() = RdId(-7825367897204807355L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestBuildPolicy = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestBuildPolicy) = marshaller.write(ctx, buffer, value)
    }
}
