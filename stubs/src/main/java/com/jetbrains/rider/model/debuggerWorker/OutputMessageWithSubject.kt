// Stand-in for the backend protocol's `OutputMessageWithSubject` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class OutputMessageWithSubject : IPrintable {
    companion object : IMarshaller<OutputMessageWithSubject> {
        override val _type: KClass<OutputMessageWithSubject> = OutputMessageWithSubject::class
        override val id: RdId get() = RdId(-1927557702834786029L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputMessageWithSubject = OutputMessageWithSubject()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputMessageWithSubject) {}
    }

    override fun equals(other: Any?): Boolean = other is OutputMessageWithSubject
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("OutputMessageWithSubject ()")
    }
}
