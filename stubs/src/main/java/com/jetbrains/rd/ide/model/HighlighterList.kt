// Stand-in for the backend protocol's `HighlighterList` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class HighlighterList : IPrintable {
    companion object : IMarshaller<HighlighterList> {
        override val _type: KClass<HighlighterList> = HighlighterList::class
        override val id: RdId get() = RdId(276019497559160844L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterList = HighlighterList()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterList) {}
    }

    override fun equals(other: Any?): Boolean = other is HighlighterList
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("HighlighterList ()")
    }
}
