// Stand-in for the backend protocol's `BreakpointElement` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BreakpointElement : IPrintable {
    companion object : IMarshaller<BreakpointElement> {
        override val _type: KClass<BreakpointElement> = BreakpointElement::class
        override val id: RdId get() = RdId(7082727073977915896L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointElement = BreakpointElement()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointElement) {}
    }

    override fun equals(other: Any?): Boolean = other is BreakpointElement
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BreakpointElement ()")
    }
}
