// Stand-in for the backend protocol's `RdNuGetGenerateBindingRedirectsRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetGenerateBindingRedirectsRequest : IPrintable {
    companion object : IMarshaller<RdNuGetGenerateBindingRedirectsRequest> {
        override val _type: KClass<RdNuGetGenerateBindingRedirectsRequest> = RdNuGetGenerateBindingRedirectsRequest::class
        override val id: RdId get() = RdId(3502886043864478494L)

        /**
         * Reads and writes no bytes, and all instances are equal, unlike the protocol's struct,
         * which serializes its fields.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetGenerateBindingRedirectsRequest = RdNuGetGenerateBindingRedirectsRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetGenerateBindingRedirectsRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetGenerateBindingRedirectsRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetGenerateBindingRedirectsRequest ()")
    }
}
