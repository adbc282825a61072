// Stand-in for the backend protocol's restore-consent setting of a NuGet config file (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetRestoreConsent : IPrintable {
    companion object : IMarshaller<RdNuGetRestoreConsent> {
        override val _type: KClass<RdNuGetRestoreConsent> = RdNuGetRestoreConsent::class
        override val id: RdId get() = RdId(9695725446271414L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreConsent = RdNuGetRestoreConsent()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreConsent) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetRestoreConsent
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetRestoreConsent ()")
    }
}
