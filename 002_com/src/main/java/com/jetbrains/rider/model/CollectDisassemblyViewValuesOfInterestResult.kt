/*
 * Holds a disassembly view result of a current line number, register entries, memory accesses and
 * an optional conditional instruction, and moves it over an rd protocol connection. The companion
 * marshaller writes the four fields in a fixed order (int, list, list, nullable), and read must
 * consume them in that same order. The print override renders the same fields for debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CollectDisassemblyViewValuesOfInterestResult (
    val currentLineNumber: Int,
    val registers: List<CollectDisassemblyViewValuesOfInterestResultRegisters>,
    val memoryAccesses: List<CollectDisassemblyViewValuesOfInterestResultMemoryAccess>,
    val currentConditionalInstruction: CollectDisassemblyViewValuesOfInterestResultConditionalInstruction?
) : IPrintable {
    
    companion object : IMarshaller<CollectDisassemblyViewValuesOfInterestResult> {
        override val _type: KClass<CollectDisassemblyViewValuesOfInterestResult> = CollectDisassemblyViewValuesOfInterestResult::class
        
        /**
         * A fixed type identifier; both ends of the connection must use the same value to match
         * this marshaller to incoming data.
         */
        override val id: RdId get() = RdId(3002132072563736610)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectDisassemblyViewValuesOfInterestResult  {
            // Reads mirror write below field by field, so adding or reordering a field means
            // changing both methods together.
            val currentLineNumber = buffer.readInt()
            // Each list element is decoded by the element type's own marshaller, so this type's
            // wire format depends on theirs.
            val registers = buffer.readList { CollectDisassemblyViewValuesOfInterestResultRegisters.read(ctx, buffer) }
            val memoryAccesses = buffer.readList { CollectDisassemblyViewValuesOfInterestResultMemoryAccess.read(ctx, buffer) }
            // readNullable returns null when write stored an absent conditional instruction, so
            // null round-trips unchanged.
            val currentConditionalInstruction = buffer.readNullable { CollectDisassemblyViewValuesOfInterestResultConditionalInstruction.read(ctx, buffer) }
            return CollectDisassemblyViewValuesOfInterestResult(currentLineNumber, registers, memoryAccesses, currentConditionalInstruction)
        }
        
        override fun  write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectDisassemblyViewValuesOfInterestResult)  {
            buffer.writeInt(value.currentLineNumber)
            buffer.writeList(value.registers) { v -> CollectDisassemblyViewValuesOfInterestResultRegisters.write(ctx, buffer, v) }
            buffer.writeList(value.memoryAccesses) { v -> CollectDisassemblyViewValuesOfInterestResultMemoryAccess.write(ctx, buffer, v) }
            // A null value is written as an absent marker and the element marshaller is skipped.
            buffer.writeNullable(value.currentConditionalInstruction) { v -> CollectDisassemblyViewValuesOfInterestResultConditionalInstruction.write(ctx, buffer, v) }
            
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CollectDisassemblyViewValuesOfInterestResult (")
        // Inside indent, print and println go to this printer, so each field appears on its own
        // indented line.
        printer.indent {
            print("currentLineNumber = "); currentLineNumber.print(printer); println()
            print("registers = "); registers.print(printer); println()
            print("memoryAccesses = "); memoryAccesses.print(printer); println()
            print("currentConditionalInstruction = "); currentConditionalInstruction.print(printer); println()
        }
        printer.print(")")
    }
}
