// Stand-in for the IDE protocol's FontStyle (the font style of a piece of text the backend shows, e.g. a completion
// item's name), written like the generated enums.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import kotlin.reflect.KClass

enum class FontStyle {
    Regular,
    Bold,
    Strikeout;
    companion object : IMarshaller<FontStyle> {
        override val _type: KClass<FontStyle> = FontStyle::class
        override val id: RdId get() = RdId(2305678953696674512L)
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FontStyle = marshaller.read(ctx, buffer)
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FontStyle) = marshaller.write(ctx, buffer, value)
        val marshaller = FrameworkMarshallers.enum<FontStyle>()
    }
}
