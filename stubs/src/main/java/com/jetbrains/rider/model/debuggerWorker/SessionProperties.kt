// Stand-in for the backend protocol's `SessionProperties` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class SessionProperties : IPrintable {
    companion object : IMarshaller<SessionProperties> {
        override val _type: KClass<SessionProperties> = SessionProperties::class
        override val id: RdId get() = RdId(-8082627774045605738L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SessionProperties = SessionProperties()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SessionProperties) {}
    }

    override fun equals(other: Any?): Boolean = other is SessionProperties
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SessionProperties ()")
    }
}
