// Stand-in for the backend protocol's resource use of solution-wide analysis (enum); its constants as far as its callers name them, written
// like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class ResourcesUtilizationMode {
    Moderate;

    companion object : IMarshaller<ResourcesUtilizationMode> {
        val marshaller = FrameworkMarshallers.enum<ResourcesUtilizationMode>()
        override val _type: KClass<ResourcesUtilizationMode> = ResourcesUtilizationMode::class
        override val id: RdId get() = RdId(-8408235009400364749L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResourcesUtilizationMode = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResourcesUtilizationMode) = marshaller.write(ctx, buffer, value)
    }
}
