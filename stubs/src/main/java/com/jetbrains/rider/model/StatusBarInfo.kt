// Stand-in for the backend protocol's `StatusBarInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class StatusBarInfo : IPrintable {
    companion object : IMarshaller<StatusBarInfo> {
        override val _type: KClass<StatusBarInfo> = StatusBarInfo::class
        override val id: RdId get() = RdId(-2616130158018982468L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StatusBarInfo = StatusBarInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StatusBarInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is StatusBarInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("StatusBarInfo ()")
    }
}
