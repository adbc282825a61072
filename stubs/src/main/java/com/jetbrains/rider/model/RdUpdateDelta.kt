// Stand-in for the backend protocol's `RdUpdateDelta` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUpdateDelta : IPrintable {
    companion object : IMarshaller<RdUpdateDelta> {
        override val _type: KClass<RdUpdateDelta> = RdUpdateDelta::class
        override val id: RdId get() = RdId(-3820284820009060982L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdateDelta = RdUpdateDelta()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdateDelta) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUpdateDelta
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUpdateDelta ()")
    }
}
