/*
 * Records an iteration count for a loop whose id is held by DFALoopInfoBase, and marshals the two
 * as plain ints. On the wire, loopId comes before iterationCount, but the constructor takes
 * iterationCount first, so read reorders them when it builds the value. Equality and the hash use
 * both fields.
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
 * loopId is passed straight to the base class, and this class reads it back through the inherited
 * property.
 */
class DFALoopIterationFrontendInfo (
    val iterationCount: Int,
    loopId: Int
) : DFALoopInfoBase(loopId)
 {
    //companion
    
    companion object : IMarshaller<DFALoopIterationFrontendInfo> {
        override val _type: KClass<DFALoopIterationFrontendInfo> = DFALoopIterationFrontendInfo::class
        override val id: RdId get() = RdId(1009697881826967405)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DFALoopIterationFrontendInfo  {
            // Wire order is loopId and then iterationCount. Reading 3 and then 7 builds
            // DFALoopIterationFrontendInfo(7, 3), meaning 7 iterations of loop 3.
            val loopId = buffer.readInt()
            val iterationCount = buffer.readInt()
            return DFALoopIterationFrontendInfo(iterationCount, loopId)
        }
        
        /**
         * Must keep the same order as read, or the two counts swap on the other side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DFALoopIterationFrontendInfo)  {
            buffer.writeInt(value.loopId)
            buffer.writeInt(value.iterationCount)
        }
        
        
    }
    //equals trait
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as DFALoopIterationFrontendInfo
        
        if (iterationCount != other.iterationCount) return false
        if (loopId != other.loopId) return false
        
        return true
    }
    //hash code trait
    
    override fun hashCode(): Int  {
        // Int hashes are the values themselves. For iterationCount 7 and loopId 3 this gives
        // (0·31+7)·31+3 = 220.
        var __r = 0
        __r = __r*31 + iterationCount.hashCode()
        __r = __r*31 + loopId.hashCode()
        return __r
    }
    //pretty print
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("DFALoopIterationFrontendInfo (")
        printer.indent {
            print("iterationCount = "); iterationCount.print(printer); println()
            print("loopId = "); loopId.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * A single-line printer puts the whole structure on one line.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
