// Stand-in for the backend protocol's Roslyn custom severity setting model (enum; the constants are those the
// workspace model's metadata lists, in its order), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class RoslynCustomSeveritySetting {
    DoNotShow,
    Error,
    Hint,
    Info,
    SetByRoslyn,
    Suggestion,
    Warning;

    companion object : IMarshaller<RoslynCustomSeveritySetting> {
        val marshaller = FrameworkMarshallers.enum<RoslynCustomSeveritySetting>()
        override val _type: KClass<RoslynCustomSeveritySetting> = RoslynCustomSeveritySetting::class
        override val id: RdId get() = RdId(0x52435353)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynCustomSeveritySetting = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynCustomSeveritySetting) = marshaller.write(ctx, buffer, value)
    }
}
