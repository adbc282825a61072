// Stand-in for the backend protocol's `RdUnitTestStatusFilterCount` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestStatusFilterCount : IPrintable {
    companion object : IMarshaller<RdUnitTestStatusFilterCount> {
        override val _type: KClass<RdUnitTestStatusFilterCount> = RdUnitTestStatusFilterCount::class
        override val id: RdId get() = RdId(6647759528559530346L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestStatusFilterCount = RdUnitTestStatusFilterCount()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestStatusFilterCount) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestStatusFilterCount
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestStatusFilterCount ()")
    }
}
