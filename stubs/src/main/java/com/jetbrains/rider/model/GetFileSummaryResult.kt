// Stand-in for the backend protocol's `GetFileSummaryResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetFileSummaryResult : IPrintable {
    companion object : IMarshaller<GetFileSummaryResult> {
        override val _type: KClass<GetFileSummaryResult> = GetFileSummaryResult::class
        override val id: RdId get() = RdId(7811596260299865924L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetFileSummaryResult = GetFileSummaryResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetFileSummaryResult) {}
    }

    override fun equals(other: Any?): Boolean = other is GetFileSummaryResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetFileSummaryResult ()")
    }
}
