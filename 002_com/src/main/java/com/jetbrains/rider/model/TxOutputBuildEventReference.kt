/*
 * Describes one output item that points at a build event by its offset, event kind and line count,
 * on top of the output kind and optional project id passed to the base class. The companion
 * marshaller writes the fields in a fixed order: outKind, then projectId as a presence flag plus
 * value, then offset, eventKind and linesCount. read consumes them in that same order, so changing
 * either method alone shifts every later field. equals and hashCode both use all five fields.
 * toString renders the fields through print on a single-line printer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class TxOutputBuildEventReference (
    val offset: Long,
    val eventKind: TxBuildEventKind,
    val linesCount: Int,
    outKind: TxOutputKind,
    projectId: Int?
) : TxOutputItemBase(outKind, projectId) {
    //companion
    
    companion object : IMarshaller<TxOutputBuildEventReference> {
        override val _type: KClass<TxOutputBuildEventReference> = TxOutputBuildEventReference::class
    
        /**
         * Fixed identifier that the rd framework uses to tag this type when serializing; the
         * getter builds a new RdId on every access.
         */
        override val id: RdId get() = RdId(-6750534704749659417L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TxOutputBuildEventReference  {
            val outKind = buffer.readEnum<TxOutputKind>()
            // A nullable Int is stored as a boolean presence flag, followed by the int only when
            // the flag is true, which mirrors writeNullable in write; a null projectId therefore
            // costs only the flag.
            val projectId = if (buffer.readBoolean()) buffer.readInt() else null
            val offset = buffer.readLong()
            val eventKind = buffer.readEnum<TxBuildEventKind>()
            val linesCount = buffer.readInt()
            // The wire order puts the base fields first, but the constructor takes them last, so
            // the arguments are reordered here.
            return TxOutputBuildEventReference(offset, eventKind, linesCount, outKind, projectId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TxOutputBuildEventReference)  {
            buffer.writeEnum(value.outKind)
            buffer.writeNullable(value.projectId) { buffer.writeInt(it) }
            buffer.writeLong(value.offset)
            buffer.writeEnum(value.eventKind)
            buffer.writeInt(value.linesCount)
        }
        
        
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes instead of using an is check means an instance of any
        // subclass is never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as TxOutputBuildEventReference
        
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
        // Each step multiplies the running value by 31 before adding the next field's hash, so the
        // order of fields matters; a null projectId adds 0.
        __r = __r*31 + offset.hashCode()
        __r = __r*31 + eventKind.hashCode()
        __r = __r*31 + linesCount.hashCode()
        __r = __r*31 + outKind.hashCode()
        __r = __r*31 + projectId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TxOutputBuildEventReference (")
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("eventKind = "); eventKind.print(printer); println()
            print("linesCount = "); linesCount.print(printer); println()
            print("outKind = "); outKind.print(printer); println()
            print("projectId = "); projectId.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
