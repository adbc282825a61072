/*
 * DisassemblyViewMemoryAccess is an immutable value that describes a memory operand as a segment
 * override, optional base and index registers, a scale and an offset. Its companion marshaller
 * writes and reads these five fields in one fixed order, and print renders them as an indented
 * block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class DisassemblyViewMemoryAccess (
    val segmentOverride: DisassemblyViewSegmentOverrides,
    val baseRegister: DisassemblyViewRegisters?,
    val indexRegister: DisassemblyViewRegisters?,
    val scale: Long,
    val offset: Long
) : IPrintable {
    //companion
    
    companion object : IMarshaller<DisassemblyViewMemoryAccess> {
        override val _type: KClass<DisassemblyViewMemoryAccess> = DisassemblyViewMemoryAccess::class
        /**
         * The getter builds a new RdId on each call, but always from the same constant, so the
         * identifier never varies between instances or calls.
         */
        override val id: RdId get() = RdId(7376105355388534155)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DisassemblyViewMemoryAccess  {
            // The fields are read in exactly the order write emits them: segment override, base,
            // index, scale, offset. Reordering either method alone would misread every later
            // field.
            val segmentOverride = buffer.readEnum<DisassemblyViewSegmentOverrides>()
            val baseRegister = buffer.readNullable { buffer.readEnum<DisassemblyViewRegisters>() }
            val indexRegister = buffer.readNullable { buffer.readEnum<DisassemblyViewRegisters>() }
            val scale = buffer.readLong()
            val offset = buffer.readLong()
            return DisassemblyViewMemoryAccess(segmentOverride, baseRegister, indexRegister, scale, offset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DisassemblyViewMemoryAccess)  {
            // The enum is stored as its ordinal Int, and readEnum turns it back into a constant.
            // Reordering or inserting entries in DisassemblyViewSegmentOverrides would change what
            // existing encodings decode to.
            buffer.writeInt(value.segmentOverride.ordinal)
            // writeNullable writes a presence marker first and calls the lambda only for a
            // non-null register, so a missing base register writes no ordinal. readNullable in
            // read mirrors this.
            buffer.writeNullable(value.baseRegister) { buffer.writeInt(it.ordinal) }
            buffer.writeNullable(value.indexRegister) { buffer.writeInt(it.ordinal) }
            buffer.writeLong(value.scale)
            buffer.writeLong(value.offset)
        }
        
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DisassemblyViewMemoryAccess (")
        printer.indent {
            print("segmentOverride = "); segmentOverride.print(printer); println()
            print("baseRegister = "); baseRegister.print(printer); println()
            print("indexRegister = "); indexRegister.print(printer); println()
            print("scale = "); scale.print(printer); println()
            print("offset = "); offset.print(printer); println()
        }
        printer.print(")")
    }
}
