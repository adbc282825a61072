// Stand-in for the backend protocol's registers among the disassembly view's values of interest (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectDisassemblyViewValuesOfInterestResultRegisters : IPrintable {
    companion object : IMarshaller<CollectDisassemblyViewValuesOfInterestResultRegisters> {
        override val _type: KClass<CollectDisassemblyViewValuesOfInterestResultRegisters> = CollectDisassemblyViewValuesOfInterestResultRegisters::class
        override val id: RdId get() = RdId(6500887031456255022L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectDisassemblyViewValuesOfInterestResultRegisters = CollectDisassemblyViewValuesOfInterestResultRegisters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectDisassemblyViewValuesOfInterestResultRegisters) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectDisassemblyViewValuesOfInterestResultRegisters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectDisassemblyViewValuesOfInterestResultRegisters ()")
    }
}
