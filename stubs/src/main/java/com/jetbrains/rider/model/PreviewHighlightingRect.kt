// Stand-in for the backend protocol's `PreviewHighlightingRect` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PreviewHighlightingRect : IPrintable {
    companion object : IMarshaller<PreviewHighlightingRect> {
        override val _type: KClass<PreviewHighlightingRect> = PreviewHighlightingRect::class
        override val id: RdId get() = RdId(7973044931848908807L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PreviewHighlightingRect = PreviewHighlightingRect()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PreviewHighlightingRect) {}
    }

    override fun equals(other: Any?): Boolean = other is PreviewHighlightingRect
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PreviewHighlightingRect ()")
    }
}
