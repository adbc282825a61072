// Stand-in for the backend protocol's web reference descriptor type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdWebReferenceDescriptorType {
    WebReference,
    ServiceReference,
    ConnectedService,
    Reference;

    companion object : IMarshaller<RdWebReferenceDescriptorType> {
        val marshaller = FrameworkMarshallers.enum<RdWebReferenceDescriptorType>()
        override val _type: KClass<RdWebReferenceDescriptorType> = RdWebReferenceDescriptorType::class
        override val id: RdId get() = RdId(-1546745749441771720L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdWebReferenceDescriptorType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdWebReferenceDescriptorType) = marshaller.write(ctx, buffer, value)
    }
}
