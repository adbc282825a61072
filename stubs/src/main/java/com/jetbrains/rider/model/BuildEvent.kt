// Stand-in for the backend protocol's `BuildEvent` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BuildEvent : IPrintable {
    companion object : IMarshaller<BuildEvent> {
        override val _type: KClass<BuildEvent> = BuildEvent::class
        override val id: RdId get() = RdId(17420728371753279L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildEvent = BuildEvent()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildEvent) {}
    }

    override fun equals(other: Any?): Boolean = other is BuildEvent
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BuildEvent ()")
    }
}
