// Stand-in for the backend protocol's `MakeObjectIdResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class MakeObjectIdResult : IPrintable {
    companion object : IMarshaller<MakeObjectIdResult> {
        override val _type: KClass<MakeObjectIdResult> = MakeObjectIdResult::class
        override val id: RdId get() = RdId(1948768422440431736L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeObjectIdResult = MakeObjectIdResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeObjectIdResult) {}
    }

    override fun equals(other: Any?): Boolean = other is MakeObjectIdResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("MakeObjectIdResult ()")
    }
}
