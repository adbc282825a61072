// Stand-in for the backend protocol's `IsUnitTestProjectRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class IsUnitTestProjectRequest : IPrintable {
    companion object : IMarshaller<IsUnitTestProjectRequest> {
        override val _type: KClass<IsUnitTestProjectRequest> = IsUnitTestProjectRequest::class
        override val id: RdId get() = RdId(-757059858502803447L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IsUnitTestProjectRequest = IsUnitTestProjectRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IsUnitTestProjectRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is IsUnitTestProjectRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("IsUnitTestProjectRequest ()")
    }
}
