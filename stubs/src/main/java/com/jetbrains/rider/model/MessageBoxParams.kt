// Stand-in for the backend protocol's `MessageBoxParams` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class MessageBoxParams : IPrintable {
    companion object : IMarshaller<MessageBoxParams> {
        override val _type: KClass<MessageBoxParams> = MessageBoxParams::class
        override val id: RdId get() = RdId(-1136478915043683043L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MessageBoxParams = MessageBoxParams()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MessageBoxParams) {}
    }

    override fun equals(other: Any?): Boolean = other is MessageBoxParams
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("MessageBoxParams ()")
    }
}
