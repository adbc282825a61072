// Stand-in for the backend protocol's additional data of a Roslyn syntax node shown by the syntax visualizer (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdRoslynSyntaxNodeAdditionalDataFrontend : IPrintable {
    companion object : IMarshaller<RdRoslynSyntaxNodeAdditionalDataFrontend> {
        override val _type: KClass<RdRoslynSyntaxNodeAdditionalDataFrontend> = RdRoslynSyntaxNodeAdditionalDataFrontend::class
        override val id: RdId get() = RdId(5021482590431696280L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRoslynSyntaxNodeAdditionalDataFrontend = RdRoslynSyntaxNodeAdditionalDataFrontend()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRoslynSyntaxNodeAdditionalDataFrontend) {}
    }

    override fun equals(other: Any?): Boolean = other is RdRoslynSyntaxNodeAdditionalDataFrontend
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdRoslynSyntaxNodeAdditionalDataFrontend ()")
    }
}
