// Stand-in for the backend protocol's identity of a NuGet package (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetPackageIdentity : IPrintable {
    companion object : IMarshaller<RdNuGetPackageIdentity> {
        override val _type: KClass<RdNuGetPackageIdentity> = RdNuGetPackageIdentity::class
        override val id: RdId get() = RdId(-787055965592486822L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageIdentity = RdNuGetPackageIdentity()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageIdentity) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetPackageIdentity
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetPackageIdentity ()")
    }
}
