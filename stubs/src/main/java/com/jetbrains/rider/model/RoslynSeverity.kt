// Stand-in for the backend protocol's Roslyn diagnostic severity model (enum; the constants are those the workspace
// model's metadata lists, in its order), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RoslynSeverity {
    EncInfo,
    Error,
    Hidden,
    Info,
    Warning;

    companion object : IMarshaller<RoslynSeverity> {
        val marshaller = FrameworkMarshallers.enum<RoslynSeverity>()
        override val _type: KClass<RoslynSeverity> = RoslynSeverity::class
        override val id: RdId get() = RdId(0x52534556)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynSeverity = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynSeverity) = marshaller.write(ctx, buffer, value)
    }
}
