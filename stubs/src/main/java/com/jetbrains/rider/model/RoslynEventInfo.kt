// Stand-in for the backend protocol's `RoslynEventInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RoslynEventInfo : IPrintable {
    companion object : IMarshaller<RoslynEventInfo> {
        override val _type: KClass<RoslynEventInfo> = RoslynEventInfo::class
        override val id: RdId get() = RdId(-3400771341391543510L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynEventInfo = RoslynEventInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynEventInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is RoslynEventInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RoslynEventInfo ()")
    }
}
