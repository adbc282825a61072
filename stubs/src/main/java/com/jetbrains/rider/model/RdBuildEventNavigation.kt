// Stand-in for the backend protocol's `RdBuildEventNavigation` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdBuildEventNavigation : IPrintable {
    companion object : IMarshaller<RdBuildEventNavigation> {
        override val _type: KClass<RdBuildEventNavigation> = RdBuildEventNavigation::class
        override val id: RdId get() = RdId(1187709670680439109L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdBuildEventNavigation = RdBuildEventNavigation()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdBuildEventNavigation) {}
    }

    override fun equals(other: Any?): Boolean = other is RdBuildEventNavigation
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdBuildEventNavigation ()")
    }
}
