package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

/**
 * The casing style a naming rule asks for. Only the style the editor gives a new rule is named by the frontend.
 */
enum class NamingStyleKinds {
    AaBb;
    companion object : IMarshaller<NamingStyleKinds> {
        override val _type: KClass<NamingStyleKinds> = NamingStyleKinds::class
        override val id: RdId get() = RdId(-4226781094371155203L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingStyleKinds = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingStyleKinds) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<NamingStyleKinds>()
    }
}
