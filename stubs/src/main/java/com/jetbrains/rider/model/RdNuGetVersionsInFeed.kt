// Stand-in for the backend protocol's `RdNuGetVersionsInFeed` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetVersionsInFeed : IPrintable {
    companion object : IMarshaller<RdNuGetVersionsInFeed> {
        override val _type: KClass<RdNuGetVersionsInFeed> = RdNuGetVersionsInFeed::class
        override val id: RdId get() = RdId(5419771534213676776L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVersionsInFeed = RdNuGetVersionsInFeed()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVersionsInFeed) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetVersionsInFeed
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetVersionsInFeed ()")
    }
}
