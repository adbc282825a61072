// Stand-in for the IDE's rd model of a patch item that carries an editor command (struct), written like the generated
// models; no file reads or writes a field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdCommandItem : RdPatchItem() {
    companion object : IMarshaller<RdCommandItem> {
        override val _type: KClass<RdCommandItem> = RdCommandItem::class
        override val id: RdId get() = RdId(-3835056579202351591L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCommandItem = RdCommandItem()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCommandItem) {}
    }

    override fun equals(other: Any?): Boolean = other is RdCommandItem
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdCommandItem ()")
    }
}
