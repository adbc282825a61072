// Stand-in for the backend protocol's implicit version entry of a NuGet package's smart metadata (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetImplicitVersion : IPrintable {
    companion object : IMarshaller<RdNuGetImplicitVersion> {
        override val _type: KClass<RdNuGetImplicitVersion> = RdNuGetImplicitVersion::class
        override val id: RdId get() = RdId(2955077549602194537L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetImplicitVersion = RdNuGetImplicitVersion()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetImplicitVersion) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetImplicitVersion
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetImplicitVersion ()")
    }
}
