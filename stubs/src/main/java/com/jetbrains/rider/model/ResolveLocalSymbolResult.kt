// Stand-in for the backend protocol's `ResolveLocalSymbolResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ResolveLocalSymbolResult : IPrintable {
    companion object : IMarshaller<ResolveLocalSymbolResult> {
        override val _type: KClass<ResolveLocalSymbolResult> = ResolveLocalSymbolResult::class
        override val id: RdId get() = RdId(-5498147008778587769L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolResult = ResolveLocalSymbolResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolResult) {}
    }

    override fun equals(other: Any?): Boolean = other is ResolveLocalSymbolResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ResolveLocalSymbolResult ()")
    }
}
