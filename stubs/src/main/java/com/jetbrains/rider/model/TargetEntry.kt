// Stand-in for the backend protocol's `TargetEntry` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class TargetEntry : IPrintable {
    companion object : IMarshaller<TargetEntry> {
        override val _type: KClass<TargetEntry> = TargetEntry::class
        override val id: RdId get() = RdId(554274636891154254L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TargetEntry = TargetEntry()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TargetEntry) {}
    }

    override fun equals(other: Any?): Boolean = other is TargetEntry
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("TargetEntry ()")
    }
}
