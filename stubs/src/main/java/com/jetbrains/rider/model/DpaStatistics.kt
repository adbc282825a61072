// Stand-in for the backend protocol's `DpaStatistics` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DpaStatistics : IPrintable {
    companion object : IMarshaller<DpaStatistics> {
        override val _type: KClass<DpaStatistics> = DpaStatistics::class
        override val id: RdId get() = RdId(3913164440233726725L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DpaStatistics = DpaStatistics()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DpaStatistics) {}
    }

    override fun equals(other: Any?): Boolean = other is DpaStatistics
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DpaStatistics ()")
    }
}
