// Stand-in for the backend protocol's add reference item type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdAddReferenceItemType {
    Assembly,
    Project,
    Package;

    companion object : IMarshaller<RdAddReferenceItemType> {
        val marshaller = FrameworkMarshallers.enum<RdAddReferenceItemType>()
        override val _type: KClass<RdAddReferenceItemType> = RdAddReferenceItemType::class
        override val id: RdId get() = RdId(-2248412374288816519L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceItemType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceItemType) = marshaller.write(ctx, buffer, value)
    }
}
