// Stand-in for the backend protocol's `RdBrowserRefreshHostInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdBrowserRefreshHostInfo : IPrintable {
    companion object : IMarshaller<RdBrowserRefreshHostInfo> {
        override val _type: KClass<RdBrowserRefreshHostInfo> = RdBrowserRefreshHostInfo::class
        override val id: RdId get() = RdId(7993277225983509038L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdBrowserRefreshHostInfo = RdBrowserRefreshHostInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdBrowserRefreshHostInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is RdBrowserRefreshHostInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdBrowserRefreshHostInfo ()")
    }
}
