// Stand-in for the backend protocol's `PrioritizedItemInfoModel` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PrioritizedItemInfoModel : IPrintable {
    companion object : IMarshaller<PrioritizedItemInfoModel> {
        override val _type: KClass<PrioritizedItemInfoModel> = PrioritizedItemInfoModel::class
        override val id: RdId get() = RdId(319916824147596278L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PrioritizedItemInfoModel = PrioritizedItemInfoModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PrioritizedItemInfoModel) {}
    }

    override fun equals(other: Any?): Boolean = other is PrioritizedItemInfoModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PrioritizedItemInfoModel ()")
    }
}
