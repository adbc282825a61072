// Stand-in for the backend protocol's `CollectCodeFromRangeParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectCodeFromRangeParameters : IPrintable {
    companion object : IMarshaller<CollectCodeFromRangeParameters> {
        override val _type: KClass<CollectCodeFromRangeParameters> = CollectCodeFromRangeParameters::class
        override val id: RdId get() = RdId(1009715164074403641L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectCodeFromRangeParameters = CollectCodeFromRangeParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectCodeFromRangeParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectCodeFromRangeParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectCodeFromRangeParameters ()")
    }
}
