// Stand-in for the backend protocol's entity framework log level model (enum), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RdEntityFrameworkLogLevel {
    Normal,
    Verbose,
    Diagnostic;

    companion object : IMarshaller<RdEntityFrameworkLogLevel> {
        val marshaller = FrameworkMarshallers.enum<RdEntityFrameworkLogLevel>()
        override val _type: KClass<RdEntityFrameworkLogLevel> = RdEntityFrameworkLogLevel::class
        override val id: RdId get() = RdId(-2717624174843636047L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkLogLevel = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkLogLevel) = marshaller.write(ctx, buffer, value)
    }
}
