// Stand-in for the backend protocol's remote version entry of a NuGet package's smart metadata (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetRemoteVersion : IPrintable {
    companion object : IMarshaller<RdNuGetRemoteVersion> {
        override val _type: KClass<RdNuGetRemoteVersion> = RdNuGetRemoteVersion::class
        override val id: RdId get() = RdId(590322952401481832L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRemoteVersion = RdNuGetRemoteVersion()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRemoteVersion) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetRemoteVersion
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetRemoteVersion ()")
    }
}
