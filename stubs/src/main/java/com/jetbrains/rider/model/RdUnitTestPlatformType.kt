// Stand-in for the backend protocol's `RdUnitTestPlatformType` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnitTestPlatformType {
/**
 * Declares no constants, unlike the protocol's enum, so no value can be written or read.
 */
;

    companion object : IMarshaller<RdUnitTestPlatformType> {
        val marshaller = FrameworkMarshallers.enum<RdUnitTestPlatformType>()
        override val _type: KClass<RdUnitTestPlatformType> = RdUnitTestPlatformType::class
        override val id: RdId get() = RdId(-2430594444382953752L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestPlatformType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestPlatformType) = marshaller.write(ctx, buffer, value)
    }
}
