// Stand-in for the backend protocol's default profile type model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class DefaultProfileType {
    None,
    Full,
    BuiltIn,
    Custom;

    companion object : IMarshaller<DefaultProfileType> {
        val marshaller = FrameworkMarshallers.enum<DefaultProfileType>()
        override val _type: KClass<DefaultProfileType> = DefaultProfileType::class
        override val id: RdId get() = RdId(-2320499946751774131L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DefaultProfileType = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DefaultProfileType) = marshaller.write(ctx, buffer, value)
    }
}
