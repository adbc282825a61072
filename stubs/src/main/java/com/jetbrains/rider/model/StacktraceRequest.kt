// Stand-in for the backend protocol's `StacktraceRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class StacktraceRequest : IPrintable {
    companion object : IMarshaller<StacktraceRequest> {
        override val _type: KClass<StacktraceRequest> = StacktraceRequest::class
        override val id: RdId get() = RdId(-5916416426240192449L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StacktraceRequest = StacktraceRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StacktraceRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is StacktraceRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("StacktraceRequest ()")
    }
}
