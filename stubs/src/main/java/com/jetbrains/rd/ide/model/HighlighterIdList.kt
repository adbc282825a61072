// Stand-in for the backend protocol's `HighlighterIdList` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class HighlighterIdList : IPrintable {
    companion object : IMarshaller<HighlighterIdList> {
        override val _type: KClass<HighlighterIdList> = HighlighterIdList::class
        override val id: RdId get() = RdId(7000320122328174663L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterIdList = HighlighterIdList()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterIdList) {}
    }

    override fun equals(other: Any?): Boolean = other is HighlighterIdList
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("HighlighterIdList ()")
    }
}
