// Stand-in for the backend protocol's `PrimitiveValueOrId` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PrimitiveValueOrId : IPrintable {
    companion object : IMarshaller<PrimitiveValueOrId> {
        override val _type: KClass<PrimitiveValueOrId> = PrimitiveValueOrId::class
        override val id: RdId get() = RdId(-709025718645509189L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PrimitiveValueOrId = PrimitiveValueOrId()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PrimitiveValueOrId) {}
    }

    override fun equals(other: Any?): Boolean = other is PrimitiveValueOrId
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PrimitiveValueOrId ()")
    }
}
