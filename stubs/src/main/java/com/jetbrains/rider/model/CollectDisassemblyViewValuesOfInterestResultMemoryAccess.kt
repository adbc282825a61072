// Stand-in for the backend protocol's memory access among the disassembly view's values of interest (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectDisassemblyViewValuesOfInterestResultMemoryAccess : IPrintable {
    companion object : IMarshaller<CollectDisassemblyViewValuesOfInterestResultMemoryAccess> {
        override val _type: KClass<CollectDisassemblyViewValuesOfInterestResultMemoryAccess> = CollectDisassemblyViewValuesOfInterestResultMemoryAccess::class
        override val id: RdId get() = RdId(-4567354416811865337L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectDisassemblyViewValuesOfInterestResultMemoryAccess = CollectDisassemblyViewValuesOfInterestResultMemoryAccess()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectDisassemblyViewValuesOfInterestResultMemoryAccess) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectDisassemblyViewValuesOfInterestResultMemoryAccess
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectDisassemblyViewValuesOfInterestResultMemoryAccess ()")
    }
}
