// Stand-in for the backend protocol's `BeDataGridRowCellPointer` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeDataGridRowCellPointer : IPrintable {
    companion object : IMarshaller<BeDataGridRowCellPointer> {
        override val _type: KClass<BeDataGridRowCellPointer> = BeDataGridRowCellPointer::class
        override val id: RdId get() = RdId(7855057058461722055L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDataGridRowCellPointer = BeDataGridRowCellPointer()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDataGridRowCellPointer) {}
    }

    override fun equals(other: Any?): Boolean = other is BeDataGridRowCellPointer
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BeDataGridRowCellPointer ()")
    }
}
