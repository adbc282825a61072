// Stand-in for the backend protocol's `RdNuGetLogMessage` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetLogMessage : IPrintable {
    companion object : IMarshaller<RdNuGetLogMessage> {
        override val _type: KClass<RdNuGetLogMessage> = RdNuGetLogMessage::class
        override val id: RdId get() = RdId(-4711663356548514515L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetLogMessage = RdNuGetLogMessage()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetLogMessage) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetLogMessage
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetLogMessage ()")
    }
}
