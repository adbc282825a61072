// Stand-in for the backend protocol's `GetClassInstancesArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetClassInstancesArg : IPrintable {
    companion object : IMarshaller<GetClassInstancesArg> {
        override val _type: KClass<GetClassInstancesArg> = GetClassInstancesArg::class
        override val id: RdId get() = RdId(-175104527378151283L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetClassInstancesArg = GetClassInstancesArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetClassInstancesArg) {}
    }

    override fun equals(other: Any?): Boolean = other is GetClassInstancesArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetClassInstancesArg ()")
    }
}
