// Stand-in for the backend protocol's `RdNuGetStateInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetStateInfo : IPrintable {
    companion object : IMarshaller<RdNuGetStateInfo> {
        override val _type: KClass<RdNuGetStateInfo> = RdNuGetStateInfo::class
        override val id: RdId get() = RdId(4608467046594717333L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetStateInfo = RdNuGetStateInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetStateInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetStateInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetStateInfo ()")
    }
}
