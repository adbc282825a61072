// Stand-in for the backend protocol's `RdDotTraceMessage` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotTraceMessage : IPrintable {
    companion object : IMarshaller<RdDotTraceMessage> {
        override val _type: KClass<RdDotTraceMessage> = RdDotTraceMessage::class
        override val id: RdId get() = RdId(6647772236720642694L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotTraceMessage = RdDotTraceMessage()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotTraceMessage) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotTraceMessage
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotTraceMessage ()")
    }
}
