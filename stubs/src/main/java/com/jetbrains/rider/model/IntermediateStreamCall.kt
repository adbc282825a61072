// Stand-in for the backend protocol's intermediate call of a stream chain (the stream debugger) (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class IntermediateStreamCall : IPrintable {
    companion object : IMarshaller<IntermediateStreamCall> {
        override val _type: KClass<IntermediateStreamCall> = IntermediateStreamCall::class
        override val id: RdId get() = RdId(4001818464104612810L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntermediateStreamCall = IntermediateStreamCall()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntermediateStreamCall) {}
    }

    override fun equals(other: Any?): Boolean = other is IntermediateStreamCall
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("IntermediateStreamCall ()")
    }
}
