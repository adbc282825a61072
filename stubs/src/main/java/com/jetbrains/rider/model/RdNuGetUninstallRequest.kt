// Stand-in for the backend protocol's `RdNuGetUninstallRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetUninstallRequest : IPrintable {
    companion object : IMarshaller<RdNuGetUninstallRequest> {
        override val _type: KClass<RdNuGetUninstallRequest> = RdNuGetUninstallRequest::class
        override val id: RdId get() = RdId(8984471748086435031L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetUninstallRequest = RdNuGetUninstallRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetUninstallRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetUninstallRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetUninstallRequest ()")
    }
}
