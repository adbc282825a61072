// Stand-in for the backend protocol's `FetchMemoryViewResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FetchMemoryViewResult : IPrintable {
    companion object : IMarshaller<FetchMemoryViewResult> {
        override val _type: KClass<FetchMemoryViewResult> = FetchMemoryViewResult::class
        override val id: RdId get() = RdId(-103405939701683318L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FetchMemoryViewResult = FetchMemoryViewResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FetchMemoryViewResult) {}
    }

    override fun equals(other: Any?): Boolean = other is FetchMemoryViewResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FetchMemoryViewResult ()")
    }
}
