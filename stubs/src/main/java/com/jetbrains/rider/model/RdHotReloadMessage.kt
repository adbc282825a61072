// Stand-in for the backend protocol's `RdHotReloadMessage` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdHotReloadMessage : IPrintable {
    companion object : IMarshaller<RdHotReloadMessage> {
        override val _type: KClass<RdHotReloadMessage> = RdHotReloadMessage::class
        override val id: RdId get() = RdId(5284569490997916838L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHotReloadMessage = RdHotReloadMessage()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHotReloadMessage) {}
    }

    override fun equals(other: Any?): Boolean = other is RdHotReloadMessage
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdHotReloadMessage ()")
    }
}
