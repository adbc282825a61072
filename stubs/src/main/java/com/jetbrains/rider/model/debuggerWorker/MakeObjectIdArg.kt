// Stand-in for the backend protocol's `MakeObjectIdArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class MakeObjectIdArg : IPrintable {
    companion object : IMarshaller<MakeObjectIdArg> {
        override val _type: KClass<MakeObjectIdArg> = MakeObjectIdArg::class
        override val id: RdId get() = RdId(-4409295283154769957L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeObjectIdArg = MakeObjectIdArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeObjectIdArg) {}
    }

    override fun equals(other: Any?): Boolean = other is MakeObjectIdArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("MakeObjectIdArg ()")
    }
}
