// Stand-in for the backend protocol's `ProtocolSessionState` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ProtocolSessionState : IPrintable {
    companion object : IMarshaller<ProtocolSessionState> {
        override val _type: KClass<ProtocolSessionState> = ProtocolSessionState::class
        override val id: RdId get() = RdId(-3950481594220041466L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProtocolSessionState = ProtocolSessionState()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProtocolSessionState) {}
    }

    override fun equals(other: Any?): Boolean = other is ProtocolSessionState
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ProtocolSessionState ()")
    }
}
