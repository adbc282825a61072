// Stand-in for the backend protocol's `RdNuGetInstallRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetInstallRequest : IPrintable {
    companion object : IMarshaller<RdNuGetInstallRequest> {
        override val _type: KClass<RdNuGetInstallRequest> = RdNuGetInstallRequest::class
        override val id: RdId get() = RdId(8701297920613374078L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetInstallRequest = RdNuGetInstallRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetInstallRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetInstallRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetInstallRequest ()")
    }
}
