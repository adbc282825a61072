// Stand-in for the backend protocol's `ShowNotification` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ShowNotification : IPrintable {
    companion object : IMarshaller<ShowNotification> {
        override val _type: KClass<ShowNotification> = ShowNotification::class
        override val id: RdId get() = RdId(4005398073774826171L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShowNotification = ShowNotification()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShowNotification) {}
    }

    override fun equals(other: Any?): Boolean = other is ShowNotification
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ShowNotification ()")
    }
}
