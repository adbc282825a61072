// Stand-in for the backend protocol's `RdSearchResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdSearchResult : IPrintable {
    companion object : IMarshaller<RdSearchResult> {
        override val _type: KClass<RdSearchResult> = RdSearchResult::class
        override val id: RdId get() = RdId(-7808263127342935510L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSearchResult = RdSearchResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSearchResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdSearchResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdSearchResult ()")
    }
}
