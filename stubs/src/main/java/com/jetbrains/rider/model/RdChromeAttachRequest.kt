// Stand-in for the backend protocol's `RdChromeAttachRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdChromeAttachRequest : IPrintable {
    companion object : IMarshaller<RdChromeAttachRequest> {
        override val _type: KClass<RdChromeAttachRequest> = RdChromeAttachRequest::class
        override val id: RdId get() = RdId(7052167097807317579L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdChromeAttachRequest = RdChromeAttachRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdChromeAttachRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdChromeAttachRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdChromeAttachRequest ()")
    }
}
