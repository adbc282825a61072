// Stand-in for the backend protocol's `RefreshStackFrameArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RefreshStackFrameArg : IPrintable {
    companion object : IMarshaller<RefreshStackFrameArg> {
        override val _type: KClass<RefreshStackFrameArg> = RefreshStackFrameArg::class
        override val id: RdId get() = RdId(-6465120498919003671L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefreshStackFrameArg = RefreshStackFrameArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefreshStackFrameArg) {}
    }

    override fun equals(other: Any?): Boolean = other is RefreshStackFrameArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RefreshStackFrameArg ()")
    }
}
