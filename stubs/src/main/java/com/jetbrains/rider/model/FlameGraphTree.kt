// Stand-in for the backend protocol's tree of a flame graph control (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FlameGraphTree : IPrintable {
    companion object : IMarshaller<FlameGraphTree> {
        override val _type: KClass<FlameGraphTree> = FlameGraphTree::class
        override val id: RdId get() = RdId(992733947334728460L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FlameGraphTree = FlameGraphTree()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FlameGraphTree) {}
    }

    override fun equals(other: Any?): Boolean = other is FlameGraphTree
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FlameGraphTree ()")
    }
}
