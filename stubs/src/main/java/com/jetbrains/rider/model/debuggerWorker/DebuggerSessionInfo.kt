// Stand-in for the backend protocol's `DebuggerSessionInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DebuggerSessionInfo : IPrintable {
    companion object : IMarshaller<DebuggerSessionInfo> {
        override val _type: KClass<DebuggerSessionInfo> = DebuggerSessionInfo::class
        override val id: RdId get() = RdId(4720948939688466032L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebuggerSessionInfo = DebuggerSessionInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebuggerSessionInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is DebuggerSessionInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DebuggerSessionInfo ()")
    }
}
