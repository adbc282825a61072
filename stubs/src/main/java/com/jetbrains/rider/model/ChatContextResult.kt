// Stand-in for the backend protocol's `ChatContextResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ChatContextResult : IPrintable {
    companion object : IMarshaller<ChatContextResult> {
        override val _type: KClass<ChatContextResult> = ChatContextResult::class
        override val id: RdId get() = RdId(-3120532249144099231L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChatContextResult = ChatContextResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChatContextResult) {}
    }

    override fun equals(other: Any?): Boolean = other is ChatContextResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ChatContextResult ()")
    }
}
