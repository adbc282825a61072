// Stand-in for the backend protocol's `RdBroadcastUpdateResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdBroadcastUpdateResult : IPrintable {
    companion object : IMarshaller<RdBroadcastUpdateResult> {
        override val _type: KClass<RdBroadcastUpdateResult> = RdBroadcastUpdateResult::class
        override val id: RdId get() = RdId(-1575876916521108222L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdBroadcastUpdateResult = RdBroadcastUpdateResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdBroadcastUpdateResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdBroadcastUpdateResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdBroadcastUpdateResult ()")
    }
}
