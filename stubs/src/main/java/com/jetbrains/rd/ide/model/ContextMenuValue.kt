// Stand-in for the backend protocol's `ContextMenuValue` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ContextMenuValue : IPrintable {
    companion object : IMarshaller<ContextMenuValue> {
        override val _type: KClass<ContextMenuValue> = ContextMenuValue::class
        override val id: RdId get() = RdId(3045615304816372886L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextMenuValue = ContextMenuValue()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextMenuValue) {}
    }

    override fun equals(other: Any?): Boolean = other is ContextMenuValue
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ContextMenuValue ()")
    }
}
