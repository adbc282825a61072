/*
 * Holds a byte offset, a build event kind and a line count alongside the base output kind and
 * nullable project id, and moves them over the rd protocol through the companion marshaller. write
 * emits the base fields first, then offset, eventKind and linesCount, and read consumes them in
 * exactly that order, so the two must change together. Equality, hashing, pretty printing and
 * toString all cover the same five fields.
 */
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class OutputBuildEventReference (
    val offset: Long,
    val eventKind: BuildEventKind,
    val linesCount: Int,
    outKind: OutputKind,
    projectId: Int?
) : OutputItemBase(outKind, projectId) {
    //companion
    
    companion object : IMarshaller<OutputBuildEventReference> {
        override val _type: KClass<OutputBuildEventReference> = OutputBuildEventReference::class
        /**
         * Fixed identifier the framework uses to match this marshaller on both ends; changing it
         * breaks compatibility with the side that writes this type.
         */
        override val id: RdId get() = RdId(7695218928910885963L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputBuildEventReference  {
            // Fields are read in the order write emits them; swapping any two desynchronizes the
            // buffer for every field after.
            val outKind = buffer.readEnum<OutputKind>()
            val projectId = buffer.readNullable { buffer.readInt() }
            val offset = buffer.readLong()
            val eventKind = buffer.readEnum<BuildEventKind>()
            val linesCount = buffer.readInt()
            return OutputBuildEventReference(offset, eventKind, linesCount, outKind, projectId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputBuildEventReference)  {
            // Enums go out as their ordinal Int, so reordering OutputKind or BuildEventKind
            // constants changes what existing data means.
            buffer.writeInt(value.outKind.ordinal)
            // A null projectId goes through writeNullable rather than as a bare Int, so it reads
            // back as null instead of a number.
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            buffer.writeLong(value.offset)
            buffer.writeInt(value.eventKind.ordinal)
            buffer.writeInt(value.linesCount)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as OutputBuildEventReference
        
        if (offset != other.offset) return false
        if (eventKind != other.eventKind) return false
        if (linesCount != other.linesCount) return false
        if (outKind != other.outKind) return false
        if (projectId != other.projectId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + offset.hashCode()
        __r = __r*31 + eventKind.hashCode()
        __r = __r*31 + linesCount.hashCode()
        __r = __r*31 + outKind.hashCode()
        // A null projectId adds 0, so with the earlier terms summing to r the result is r*31.
        __r = __r*31 + if (projectId != null) projectId.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OutputBuildEventReference (")
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("eventKind = "); eventKind.print(printer); println()
            print("linesCount = "); linesCount.print(printer); println()
            print("outKind = "); outKind.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString(): String  {
        // The single-line printer renders the same fields as print, but on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
