// Stand-in for the backend protocol's `RdNuGetDependencyBehavior` (enum); no file names a constant of it, written like the generated
// models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdNuGetDependencyBehavior {
/**
 * No constants, so every read fails on an empty value list; the protocol's enum has constants.
 */
;

    companion object : IMarshaller<RdNuGetDependencyBehavior> {
        val marshaller = FrameworkMarshallers.enum<RdNuGetDependencyBehavior>()
        override val _type: KClass<RdNuGetDependencyBehavior> = RdNuGetDependencyBehavior::class
        override val id: RdId get() = RdId(-1880348392827141689L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetDependencyBehavior = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetDependencyBehavior) = marshaller.write(ctx, buffer, value)
    }
}
