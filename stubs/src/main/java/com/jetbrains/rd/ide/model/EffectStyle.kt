// Stand-in for the IDE protocol's EffectStyle (the effect drawn over a piece of text the backend shows, e.g. a
// completion item's name struck out), written like the generated enums.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class EffectStyle {
    None,
    StrikeOut;
    companion object : IMarshaller<EffectStyle> {
        override val _type: KClass<EffectStyle> = EffectStyle::class
        override val id: RdId get() = RdId(1752063801288841552L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EffectStyle = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EffectStyle) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<EffectStyle>()
    }
}
