// Stand-in for the backend protocol's `RdUnitTestTargetFrameworkFilter` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestTargetFrameworkFilter : IPrintable {
    companion object : IMarshaller<RdUnitTestTargetFrameworkFilter> {
        override val _type: KClass<RdUnitTestTargetFrameworkFilter> = RdUnitTestTargetFrameworkFilter::class
        override val id: RdId get() = RdId(-4168648053454643446L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestTargetFrameworkFilter = RdUnitTestTargetFrameworkFilter()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestTargetFrameworkFilter) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestTargetFrameworkFilter
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestTargetFrameworkFilter ()")
    }
}
