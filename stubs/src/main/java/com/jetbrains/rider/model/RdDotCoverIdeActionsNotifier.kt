// Stand-in for the backend protocol's `RdDotCoverIdeActionsNotifier` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverIdeActionsNotifier : IPrintable {
    companion object : IMarshaller<RdDotCoverIdeActionsNotifier> {
        override val _type: KClass<RdDotCoverIdeActionsNotifier> = RdDotCoverIdeActionsNotifier::class
        override val id: RdId get() = RdId(1512678559194606540L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverIdeActionsNotifier = RdDotCoverIdeActionsNotifier()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverIdeActionsNotifier) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverIdeActionsNotifier
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverIdeActionsNotifier ()")
    }
}
