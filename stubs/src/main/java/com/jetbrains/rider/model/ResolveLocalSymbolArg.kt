// Stand-in for the backend protocol's `ResolveLocalSymbolArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ResolveLocalSymbolArg : IPrintable {
    companion object : IMarshaller<ResolveLocalSymbolArg> {
        override val _type: KClass<ResolveLocalSymbolArg> = ResolveLocalSymbolArg::class
        override val id: RdId get() = RdId(8337414346799028524L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolArg = ResolveLocalSymbolArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolArg) {}
    }

    override fun equals(other: Any?): Boolean = other is ResolveLocalSymbolArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ResolveLocalSymbolArg ()")
    }
}
