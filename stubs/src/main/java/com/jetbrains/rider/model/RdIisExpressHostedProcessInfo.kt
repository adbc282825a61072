// Stand-in for the backend protocol's `RdIisExpressHostedProcessInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdIisExpressHostedProcessInfo : IPrintable {
    companion object : IMarshaller<RdIisExpressHostedProcessInfo> {
        override val _type: KClass<RdIisExpressHostedProcessInfo> = RdIisExpressHostedProcessInfo::class
        override val id: RdId get() = RdId(1985169261099441396L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIisExpressHostedProcessInfo = RdIisExpressHostedProcessInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIisExpressHostedProcessInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is RdIisExpressHostedProcessInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdIisExpressHostedProcessInfo ()")
    }
}
