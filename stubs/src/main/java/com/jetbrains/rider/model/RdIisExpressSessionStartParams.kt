// Stand-in for the backend protocol's `RdIisExpressSessionStartParams` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdIisExpressSessionStartParams : IPrintable {
    companion object : IMarshaller<RdIisExpressSessionStartParams> {
        override val _type: KClass<RdIisExpressSessionStartParams> = RdIisExpressSessionStartParams::class
        override val id: RdId get() = RdId(5902595437724253140L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIisExpressSessionStartParams = RdIisExpressSessionStartParams()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIisExpressSessionStartParams) {}
    }

    override fun equals(other: Any?): Boolean = other is RdIisExpressSessionStartParams
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdIisExpressSessionStartParams ()")
    }
}
