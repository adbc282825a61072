// Stand-in for the backend protocol's `RdDotCoverDocumentSummaryHost` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverDocumentSummaryHost : IPrintable {
    companion object : IMarshaller<RdDotCoverDocumentSummaryHost> {
        override val _type: KClass<RdDotCoverDocumentSummaryHost> = RdDotCoverDocumentSummaryHost::class
        override val id: RdId get() = RdId(7535467916050734752L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverDocumentSummaryHost = RdDotCoverDocumentSummaryHost()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverDocumentSummaryHost) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverDocumentSummaryHost
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverDocumentSummaryHost ()")
    }
}
