// Stand-in for the backend protocol's `GetExtraInfoArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetExtraInfoArg : IPrintable {
    companion object : IMarshaller<GetExtraInfoArg> {
        override val _type: KClass<GetExtraInfoArg> = GetExtraInfoArg::class
        override val id: RdId get() = RdId(3572581502084598395L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetExtraInfoArg = GetExtraInfoArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetExtraInfoArg) {}
    }

    override fun equals(other: Any?): Boolean = other is GetExtraInfoArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetExtraInfoArg ()")
    }
}
