// Stand-in for the backend protocol's `BeVirtualizingDataView` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeVirtualizingDataView : IPrintable {
    companion object : IMarshaller<BeVirtualizingDataView> {
        override val _type: KClass<BeVirtualizingDataView> = BeVirtualizingDataView::class
        override val id: RdId get() = RdId(4381759954128250187L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeVirtualizingDataView = BeVirtualizingDataView()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeVirtualizingDataView) {}
    }

    override fun equals(other: Any?): Boolean = other is BeVirtualizingDataView
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BeVirtualizingDataView ()")
    }
}
