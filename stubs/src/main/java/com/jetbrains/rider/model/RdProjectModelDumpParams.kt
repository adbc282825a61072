// Stand-in for the backend protocol's parameters of a project-model dump (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectModelDumpParams : IPrintable {
    companion object : IMarshaller<RdProjectModelDumpParams> {
        override val _type: KClass<RdProjectModelDumpParams> = RdProjectModelDumpParams::class
        override val id: RdId get() = RdId(-8005466005146350513L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelDumpParams = RdProjectModelDumpParams()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelDumpParams) {}
    }

    override fun equals(other: Any?): Boolean = other is RdProjectModelDumpParams
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdProjectModelDumpParams ()")
    }
}
