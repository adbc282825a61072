// Stand-in for the backend protocol's `TryNavigateToTypeArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class TryNavigateToTypeArg : IPrintable {
    companion object : IMarshaller<TryNavigateToTypeArg> {
        override val _type: KClass<TryNavigateToTypeArg> = TryNavigateToTypeArg::class
        override val id: RdId get() = RdId(-2465203281861727352L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TryNavigateToTypeArg = TryNavigateToTypeArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TryNavigateToTypeArg) {}
    }

    override fun equals(other: Any?): Boolean = other is TryNavigateToTypeArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("TryNavigateToTypeArg ()")
    }
}
