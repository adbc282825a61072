// Stand-in for the backend protocol's dependency type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdDependencyType {
    Assembly,
    Project,
    Package,
    Sdk,
    Analyzer,
    Reference;

    companion object : IMarshaller<RdDependencyType> {
        val marshaller = FrameworkMarshallers.enum<RdDependencyType>()
        override val _type: KClass<RdDependencyType> = RdDependencyType::class
        override val id: RdId get() = RdId(3428581662767067255L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDependencyType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDependencyType) = marshaller.write(ctx, buffer, value)
    }
}
