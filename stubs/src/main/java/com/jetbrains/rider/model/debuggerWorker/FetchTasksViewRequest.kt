// Stand-in for the backend protocol's `FetchTasksViewRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FetchTasksViewRequest : IPrintable {
    companion object : IMarshaller<FetchTasksViewRequest> {
        override val _type: KClass<FetchTasksViewRequest> = FetchTasksViewRequest::class
        override val id: RdId get() = RdId(189486819326542915L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FetchTasksViewRequest = FetchTasksViewRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FetchTasksViewRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is FetchTasksViewRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FetchTasksViewRequest ()")
    }
}
