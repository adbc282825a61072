// Stand-in for the backend protocol's `CollectDisassemblyViewValuesOfInterestArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectDisassemblyViewValuesOfInterestArg : IPrintable {
    companion object : IMarshaller<CollectDisassemblyViewValuesOfInterestArg> {
        override val _type: KClass<CollectDisassemblyViewValuesOfInterestArg> = CollectDisassemblyViewValuesOfInterestArg::class
        override val id: RdId get() = RdId(740051065763317873L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectDisassemblyViewValuesOfInterestArg = CollectDisassemblyViewValuesOfInterestArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectDisassemblyViewValuesOfInterestArg) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectDisassemblyViewValuesOfInterestArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectDisassemblyViewValuesOfInterestArg ()")
    }
}
