// Stand-in for the backend protocol's tab group of the project properties editor (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEditProjectPropertyTabGroup : IPrintable {
    companion object : IMarshaller<RdEditProjectPropertyTabGroup> {
        override val _type: KClass<RdEditProjectPropertyTabGroup> = RdEditProjectPropertyTabGroup::class
        override val id: RdId get() = RdId(2455710050998324169L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertyTabGroup = RdEditProjectPropertyTabGroup()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertyTabGroup) {}
    }

    override fun equals(other: Any?): Boolean = other is RdEditProjectPropertyTabGroup
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdEditProjectPropertyTabGroup ()")
    }
}
