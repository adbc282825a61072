// Stand-in for the backend protocol's `GetFilesSequencePointsArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetFilesSequencePointsArg : IPrintable {
    companion object : IMarshaller<GetFilesSequencePointsArg> {
        override val _type: KClass<GetFilesSequencePointsArg> = GetFilesSequencePointsArg::class
        override val id: RdId get() = RdId(-5534953288728114146L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetFilesSequencePointsArg = GetFilesSequencePointsArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetFilesSequencePointsArg) {}
    }

    override fun equals(other: Any?): Boolean = other is GetFilesSequencePointsArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetFilesSequencePointsArg ()")
    }
}
