// Stand-in for the backend protocol's `RdAddScaffoldedItemRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdAddScaffoldedItemRequest : IPrintable {
    companion object : IMarshaller<RdAddScaffoldedItemRequest> {
        override val _type: KClass<RdAddScaffoldedItemRequest> = RdAddScaffoldedItemRequest::class
        override val id: RdId get() = RdId(-2894227296758353333L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddScaffoldedItemRequest = RdAddScaffoldedItemRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddScaffoldedItemRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdAddScaffoldedItemRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdAddScaffoldedItemRequest ()")
    }
}
