// Stand-in for the backend protocol's `SetValueArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class SetValueArg : IPrintable {
    companion object : IMarshaller<SetValueArg> {
        override val _type: KClass<SetValueArg> = SetValueArg::class
        override val id: RdId get() = RdId(553562001425415060L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SetValueArg = SetValueArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SetValueArg) {}
    }

    override fun equals(other: Any?): Boolean = other is SetValueArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SetValueArg ()")
    }
}
