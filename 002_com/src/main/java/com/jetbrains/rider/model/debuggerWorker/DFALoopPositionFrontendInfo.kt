/*
 * Holds a loop id plus a line and character position after a loop's condition, and moves it across
 * the rd protocol. The companion marshaller writes three Ints in the order loopId,
 * afterConditionLine, afterConditionCharacter. It reads them back in that same order, so both
 * sides must keep that sequence. Equality, hashing and printing cover all three values, and loopId
 * is taken from the DFALoopInfoBase parent.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * loopId is passed on to DFALoopInfoBase rather than declared here; equals, hashCode and print
 * read it back through the parent.
 */
class DFALoopPositionFrontendInfo (
    val afterConditionLine: Int,
    val afterConditionCharacter: Int,
    loopId: Int
) : DFALoopInfoBase(loopId)
{
    //companion
    
    companion object : IMarshaller<DFALoopPositionFrontendInfo> {
        override val _type: KClass<DFALoopPositionFrontendInfo> = DFALoopPositionFrontendInfo::class
        /**
         * The marshaller is identified by this fixed RdId, and the getter builds a new RdId object
         * on every access.
         */
        override val id: RdId get() = RdId(3227259875963908505)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFALoopPositionFrontendInfo  {
            // Reads must follow the exact order used in write. All three values are plain Ints, so
            // swapping any two readInt calls would mix up the numbers without any error.
            val loopId = buffer.readInt()
            val afterConditionLine = buffer.readInt()
            val afterConditionCharacter = buffer.readInt()
            // The constructor takes loopId last even though it was read first, so the arguments
            // are reordered here.
            return DFALoopPositionFrontendInfo(afterConditionLine, afterConditionCharacter, loopId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFALoopPositionFrontendInfo)  {
            buffer.writeInt(value.loopId)
            buffer.writeInt(value.afterConditionLine)
            buffer.writeInt(value.afterConditionCharacter)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means an instance of a subclass never equals this one, even when
        // all three values match.
        if (other == null || other::class != this::class) return false
        
        other as DFALoopPositionFrontendInfo
        
        if (afterConditionLine != other.afterConditionLine) return false
        if (afterConditionCharacter != other.afterConditionCharacter) return false
        if (loopId != other.loopId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + afterConditionLine.hashCode()
        __r = __r*31 + afterConditionCharacter.hashCode()
        __r = __r*31 + loopId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DFALoopPositionFrontendInfo (")
        printer.indent {
            print("afterConditionLine = "); afterConditionLine.print(printer); println()
            print("afterConditionCharacter = "); afterConditionCharacter.print(printer); println()
            print("loopId = "); loopId.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // toString reuses print with a single-line printer, so the text matches the pretty-printed
        // form without line breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
