// Stand-in for the backend protocol's terminating call of a stream chain (the stream debugger) (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class TerminatorStreamCall : IPrintable {
    companion object : IMarshaller<TerminatorStreamCall> {
        override val _type: KClass<TerminatorStreamCall> = TerminatorStreamCall::class
        override val id: RdId get() = RdId(-7951112458281877128L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TerminatorStreamCall = TerminatorStreamCall()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TerminatorStreamCall) {}
    }

    override fun equals(other: Any?): Boolean = other is TerminatorStreamCall
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("TerminatorStreamCall ()")
    }
}
