// Stand-in for the backend protocol's `RdUnitTestTargetFramework` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnitTestTargetFramework {
/**
 * Declares no constants, unlike the protocol's enum, so no value can be written or read.
 */
;

    companion object : IMarshaller<RdUnitTestTargetFramework> {
        val marshaller = FrameworkMarshallers.enum<RdUnitTestTargetFramework>()
        override val _type: KClass<RdUnitTestTargetFramework> = RdUnitTestTargetFramework::class
        override val id: RdId get() = RdId(-1138250431610247950L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestTargetFramework = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestTargetFramework) = marshaller.write(ctx, buffer, value)
    }
}
