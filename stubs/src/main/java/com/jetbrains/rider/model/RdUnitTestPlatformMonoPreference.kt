// Stand-in for the backend protocol's `RdUnitTestPlatformMonoPreference` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdUnitTestPlatformMonoPreference {
/**
 * Declares no constants, unlike the protocol's enum, so no value can be written or read.
 */
;

    companion object : IMarshaller<RdUnitTestPlatformMonoPreference> {
        val marshaller = FrameworkMarshallers.enum<RdUnitTestPlatformMonoPreference>()
        override val _type: KClass<RdUnitTestPlatformMonoPreference> = RdUnitTestPlatformMonoPreference::class
        override val id: RdId get() = RdId(6662177425404994124L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestPlatformMonoPreference = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestPlatformMonoPreference) = marshaller.write(ctx, buffer, value)
    }
}
