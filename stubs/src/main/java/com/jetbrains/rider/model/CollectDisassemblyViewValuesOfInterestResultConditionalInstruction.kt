// Stand-in for the backend protocol's conditional instruction among the disassembly view's values of interest (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectDisassemblyViewValuesOfInterestResultConditionalInstruction : IPrintable {
    companion object : IMarshaller<CollectDisassemblyViewValuesOfInterestResultConditionalInstruction> {
        override val _type: KClass<CollectDisassemblyViewValuesOfInterestResultConditionalInstruction> = CollectDisassemblyViewValuesOfInterestResultConditionalInstruction::class
        override val id: RdId get() = RdId(7991714872557882602L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectDisassemblyViewValuesOfInterestResultConditionalInstruction = CollectDisassemblyViewValuesOfInterestResultConditionalInstruction()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectDisassemblyViewValuesOfInterestResultConditionalInstruction) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectDisassemblyViewValuesOfInterestResultConditionalInstruction
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectDisassemblyViewValuesOfInterestResultConditionalInstruction ()")
    }
}
