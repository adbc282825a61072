// Stand-in for the backend protocol's `RdDotCoverWorkspace` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverWorkspace : IPrintable {
    companion object : IMarshaller<RdDotCoverWorkspace> {
        override val _type: KClass<RdDotCoverWorkspace> = RdDotCoverWorkspace::class
        override val id: RdId get() = RdId(-5161666011865046750L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverWorkspace = RdDotCoverWorkspace()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverWorkspace) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverWorkspace
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverWorkspace ()")
    }
}
