// Stand-in for the backend protocol's `DoDFAArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DoDFAArg : IPrintable {
    companion object : IMarshaller<DoDFAArg> {
        override val _type: KClass<DoDFAArg> = DoDFAArg::class
        override val id: RdId get() = RdId(18176313810773L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DoDFAArg = DoDFAArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DoDFAArg) {}
    }

    override fun equals(other: Any?): Boolean = other is DoDFAArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DoDFAArg ()")
    }
}
