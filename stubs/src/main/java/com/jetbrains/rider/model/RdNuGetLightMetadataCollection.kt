// Stand-in for the backend protocol's `RdNuGetLightMetadataCollection` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetLightMetadataCollection : IPrintable {
    companion object : IMarshaller<RdNuGetLightMetadataCollection> {
        override val _type: KClass<RdNuGetLightMetadataCollection> = RdNuGetLightMetadataCollection::class
        override val id: RdId get() = RdId(2084143191161451033L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetLightMetadataCollection = RdNuGetLightMetadataCollection()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetLightMetadataCollection) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetLightMetadataCollection
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetLightMetadataCollection ()")
    }
}
