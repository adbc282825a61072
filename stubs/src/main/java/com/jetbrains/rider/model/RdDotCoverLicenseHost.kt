// Stand-in for the backend protocol's `RdDotCoverLicenseHost` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverLicenseHost : IPrintable {
    companion object : IMarshaller<RdDotCoverLicenseHost> {
        override val _type: KClass<RdDotCoverLicenseHost> = RdDotCoverLicenseHost::class
        override val id: RdId get() = RdId(1803930913879730902L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverLicenseHost = RdDotCoverLicenseHost()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverLicenseHost) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverLicenseHost
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverLicenseHost ()")
    }
}
