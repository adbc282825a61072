// Stand-in for the backend protocol's `RdDotCoverCoveringTestsPopupsHost` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverCoveringTestsPopupsHost : IPrintable {
    companion object : IMarshaller<RdDotCoverCoveringTestsPopupsHost> {
        override val _type: KClass<RdDotCoverCoveringTestsPopupsHost> = RdDotCoverCoveringTestsPopupsHost::class
        override val id: RdId get() = RdId(1551349108289738258L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverCoveringTestsPopupsHost = RdDotCoverCoveringTestsPopupsHost()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverCoveringTestsPopupsHost) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverCoveringTestsPopupsHost
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverCoveringTestsPopupsHost ()")
    }
}
