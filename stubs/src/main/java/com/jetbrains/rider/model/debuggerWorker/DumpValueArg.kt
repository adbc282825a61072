// Stand-in for the backend protocol's `DumpValueArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DumpValueArg : IPrintable {
    companion object : IMarshaller<DumpValueArg> {
        override val _type: KClass<DumpValueArg> = DumpValueArg::class
        override val id: RdId get() = RdId(-1654498345207371540L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DumpValueArg = DumpValueArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DumpValueArg) {}
    }

    override fun equals(other: Any?): Boolean = other is DumpValueArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DumpValueArg ()")
    }
}
