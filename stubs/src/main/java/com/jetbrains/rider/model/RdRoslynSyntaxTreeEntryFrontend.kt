// Stand-in for the backend protocol's `RdRoslynSyntaxTreeEntryFrontend` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdRoslynSyntaxTreeEntryFrontend : IPrintable {
    companion object : IMarshaller<RdRoslynSyntaxTreeEntryFrontend> {
        override val _type: KClass<RdRoslynSyntaxTreeEntryFrontend> = RdRoslynSyntaxTreeEntryFrontend::class
        override val id: RdId get() = RdId(-8237383991576890125L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRoslynSyntaxTreeEntryFrontend = RdRoslynSyntaxTreeEntryFrontend()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRoslynSyntaxTreeEntryFrontend) {}
    }

    override fun equals(other: Any?): Boolean = other is RdRoslynSyntaxTreeEntryFrontend
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdRoslynSyntaxTreeEntryFrontend ()")
    }
}
