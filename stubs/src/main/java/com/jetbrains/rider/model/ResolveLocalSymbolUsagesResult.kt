// Stand-in for the backend protocol's `ResolveLocalSymbolUsagesResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ResolveLocalSymbolUsagesResult : IPrintable {
    companion object : IMarshaller<ResolveLocalSymbolUsagesResult> {
        override val _type: KClass<ResolveLocalSymbolUsagesResult> = ResolveLocalSymbolUsagesResult::class
        override val id: RdId get() = RdId(5084858312637521817L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolUsagesResult = ResolveLocalSymbolUsagesResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolUsagesResult) {}
    }

    override fun equals(other: Any?): Boolean = other is ResolveLocalSymbolUsagesResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ResolveLocalSymbolUsagesResult ()")
    }
}
