// Stand-in for the backend protocol's `DebuggerEncSession` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DebuggerEncSession : IPrintable {
    companion object : IMarshaller<DebuggerEncSession> {
        override val _type: KClass<DebuggerEncSession> = DebuggerEncSession::class
        override val id: RdId get() = RdId(6697544592935002320L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebuggerEncSession = DebuggerEncSession()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebuggerEncSession) {}
    }

    override fun equals(other: Any?): Boolean = other is DebuggerEncSession
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DebuggerEncSession ()")
    }
}
