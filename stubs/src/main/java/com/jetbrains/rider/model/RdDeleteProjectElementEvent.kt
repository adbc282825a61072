// Stand-in for the backend protocol's event of a deleted project element (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdDeleteProjectElementEvent : IPrintable {
    companion object : IMarshaller<RdDeleteProjectElementEvent> {
        override val _type: KClass<RdDeleteProjectElementEvent> = RdDeleteProjectElementEvent::class
        override val id: RdId get() = RdId(-1107664051601393433L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDeleteProjectElementEvent = RdDeleteProjectElementEvent()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDeleteProjectElementEvent) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDeleteProjectElementEvent
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDeleteProjectElementEvent ()")
    }
}
