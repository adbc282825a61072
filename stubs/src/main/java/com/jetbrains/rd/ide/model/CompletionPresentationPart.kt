// Stand-in for the IDE's rd model of a piece of a completion item's name: its text, font style and effect.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

data class CompletionPresentationPart (
    val text: String,
    val fontStyle: FontStyle,
    val effectStyle: EffectStyle
) {
    companion object : IMarshaller<CompletionPresentationPart> {
        override val _type: KClass<CompletionPresentationPart> = CompletionPresentationPart::class
        override val id: RdId get() = RdId(-2935745035187149540L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionPresentationPart =
            CompletionPresentationPart(buffer.readString(), FontStyle.read(ctx, buffer), EffectStyle.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionPresentationPart) {
            buffer.writeString(value.text)
            FontStyle.write(ctx, buffer, value.fontStyle)
            EffectStyle.write(ctx, buffer, value.effectStyle)
        }
    }
}
