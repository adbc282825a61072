// Stand-in for the backend protocol's `RdNoFullTargetFrameworkData` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNoFullTargetFrameworkData : IPrintable {
    companion object : IMarshaller<RdNoFullTargetFrameworkData> {
        override val _type: KClass<RdNoFullTargetFrameworkData> = RdNoFullTargetFrameworkData::class
        override val id: RdId get() = RdId(-1139314230798024574L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNoFullTargetFrameworkData = RdNoFullTargetFrameworkData()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNoFullTargetFrameworkData) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNoFullTargetFrameworkData
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNoFullTargetFrameworkData ()")
    }
}
