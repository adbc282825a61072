// Stand-in for the backend protocol's `RoslynStatusIcon` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RoslynStatusIcon : IPrintable {
    companion object : IMarshaller<RoslynStatusIcon> {
        override val _type: KClass<RoslynStatusIcon> = RoslynStatusIcon::class
        override val id: RdId get() = RdId(5256921203388513033L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynStatusIcon = RoslynStatusIcon()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynStatusIcon) {}
    }

    override fun equals(other: Any?): Boolean = other is RoslynStatusIcon
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RoslynStatusIcon ()")
    }
}
