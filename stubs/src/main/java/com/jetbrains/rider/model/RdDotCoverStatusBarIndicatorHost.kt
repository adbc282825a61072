// Stand-in for the backend protocol's `RdDotCoverStatusBarIndicatorHost` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdDotCoverStatusBarIndicatorHost : IPrintable {
    companion object : IMarshaller<RdDotCoverStatusBarIndicatorHost> {
        override val _type: KClass<RdDotCoverStatusBarIndicatorHost> = RdDotCoverStatusBarIndicatorHost::class
        override val id: RdId get() = RdId(-5879646376131003479L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDotCoverStatusBarIndicatorHost = RdDotCoverStatusBarIndicatorHost()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDotCoverStatusBarIndicatorHost) {}
    }

    override fun equals(other: Any?): Boolean = other is RdDotCoverStatusBarIndicatorHost
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdDotCoverStatusBarIndicatorHost ()")
    }
}
