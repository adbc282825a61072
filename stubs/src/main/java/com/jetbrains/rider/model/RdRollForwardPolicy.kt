// Stand-in for the backend protocol's roll forward policy model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * Enum whose companion reads and writes each constant through the framework's enum marshaller
 * under a fixed RdId.
 */
enum class RdRollForwardPolicy {
    Disable,
    LatestPatch,
    Minor,
    LatestMinor,
    Major,
    LatestMajor;

    companion object : IMarshaller<RdRollForwardPolicy> {
        val marshaller = FrameworkMarshallers.enum<RdRollForwardPolicy>()
        override val _type: KClass<RdRollForwardPolicy> = RdRollForwardPolicy::class
        override val id: RdId get() = RdId(4504225097359923177L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRollForwardPolicy = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRollForwardPolicy) = marshaller.write(ctx, buffer, value)
    }
}
