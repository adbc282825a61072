// Stand-in for the backend protocol's `SequencePointsAndFilePair` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class SequencePointsAndFilePair : IPrintable {
    companion object : IMarshaller<SequencePointsAndFilePair> {
        override val _type: KClass<SequencePointsAndFilePair> = SequencePointsAndFilePair::class
        override val id: RdId get() = RdId(-3225204852734303754L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SequencePointsAndFilePair = SequencePointsAndFilePair()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SequencePointsAndFilePair) {}
    }

    override fun equals(other: Any?): Boolean = other is SequencePointsAndFilePair
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SequencePointsAndFilePair ()")
    }
}
