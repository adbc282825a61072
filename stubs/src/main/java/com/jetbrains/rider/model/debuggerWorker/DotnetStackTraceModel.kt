// Stand-in for the backend protocol's stack trace of a .NET thread in the debugger worker (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class DotnetStackTraceModel : IPrintable {
    companion object : IMarshaller<DotnetStackTraceModel> {
        override val _type: KClass<DotnetStackTraceModel> = DotnetStackTraceModel::class
        override val id: RdId get() = RdId(2423503420133769445L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotnetStackTraceModel = DotnetStackTraceModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotnetStackTraceModel) {}
    }

    override fun equals(other: Any?): Boolean = other is DotnetStackTraceModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("DotnetStackTraceModel ()")
    }
}
