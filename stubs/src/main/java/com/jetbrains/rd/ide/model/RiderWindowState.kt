// Stand-in for the backend protocol's `RiderWindowState` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RiderWindowState : IPrintable {
    companion object : IMarshaller<RiderWindowState> {
        override val _type: KClass<RiderWindowState> = RiderWindowState::class
        override val id: RdId get() = RdId(-1545734619248939558L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderWindowState = RiderWindowState()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderWindowState) {}
    }

    override fun equals(other: Any?): Boolean = other is RiderWindowState
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RiderWindowState ()")
    }
}
