// Stand-in for the backend protocol's `GetFileSummaryParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetFileSummaryParameters : IPrintable {
    companion object : IMarshaller<GetFileSummaryParameters> {
        override val _type: KClass<GetFileSummaryParameters> = GetFileSummaryParameters::class
        override val id: RdId get() = RdId(2070761651269635473L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetFileSummaryParameters = GetFileSummaryParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetFileSummaryParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is GetFileSummaryParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetFileSummaryParameters ()")
    }
}
