// Stand-in for the backend protocol's `SendChatMessageParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class SendChatMessageParameters : IPrintable {
    companion object : IMarshaller<SendChatMessageParameters> {
        override val _type: KClass<SendChatMessageParameters> = SendChatMessageParameters::class
        override val id: RdId get() = RdId(145689152338188638L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SendChatMessageParameters = SendChatMessageParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SendChatMessageParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is SendChatMessageParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SendChatMessageParameters ()")
    }
}
