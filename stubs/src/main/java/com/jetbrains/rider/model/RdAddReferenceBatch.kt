// Stand-in for the backend protocol's batch of references to add (struct), written like the generated models; no file reads or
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

class RdAddReferenceBatch : IPrintable {
    companion object : IMarshaller<RdAddReferenceBatch> {
        override val _type: KClass<RdAddReferenceBatch> = RdAddReferenceBatch::class
        override val id: RdId get() = RdId(-1395276214657457525L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceBatch = RdAddReferenceBatch()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceBatch) {}
    }

    override fun equals(other: Any?): Boolean = other is RdAddReferenceBatch
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdAddReferenceBatch ()")
    }
}
