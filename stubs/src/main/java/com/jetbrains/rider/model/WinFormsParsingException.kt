// Stand-in for the backend protocol's `WinFormsParsingException` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class WinFormsParsingException : IPrintable {
    companion object : IMarshaller<WinFormsParsingException> {
        override val _type: KClass<WinFormsParsingException> = WinFormsParsingException::class
        override val id: RdId get() = RdId(1993467085321032325L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WinFormsParsingException = WinFormsParsingException()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WinFormsParsingException) {}
    }

    override fun equals(other: Any?): Boolean = other is WinFormsParsingException
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("WinFormsParsingException ()")
    }
}
