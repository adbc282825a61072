/*
 * An rd-framework value type, a kind of RdExecutionInfo, that carries one async frame id. Its
 * companion marshaller reads and writes that id as a single Int. Equality, hashing and pretty
 * printing all go through the same single field, so two instances with the same id are
 * interchangeable.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdStateMachineWithAsyncFrameExecutionInfo (
    val asyncFrameId: Int
) : RdExecutionInfo()
 {
    //companion
    
    companion object : IMarshaller<RdStateMachineWithAsyncFrameExecutionInfo> {
        override val _type: KClass<RdStateMachineWithAsyncFrameExecutionInfo> = RdStateMachineWithAsyncFrameExecutionInfo::class
        /**
         * The id getter builds a new RdId from a fixed constant on every access.
         */
        override val id: RdId get() = RdId(-3904237956687541836L)
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdStateMachineWithAsyncFrameExecutionInfo  {
            // The buffer holds only the bare Int with no tag or length, so read and write must
            // keep the same single field.
            val asyncFrameId = buffer.readInt()
            return RdStateMachineWithAsyncFrameExecutionInfo(asyncFrameId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdStateMachineWithAsyncFrameExecutionInfo)  {
            buffer.writeInt(value.asyncFrameId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class is compared rather than using `is`, so an instance of any subclass never
        // equals this one.
        if (other == null || other::class != this::class) return false
        
        other as RdStateMachineWithAsyncFrameExecutionInfo
        
        if (asyncFrameId != other.asyncFrameId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The hash starts from 0, so the result is just asyncFrameId's hash; for example, an id of
        // 7 gives 0*31 + 7 = 7.
        __r = __r*31 + asyncFrameId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdStateMachineWithAsyncFrameExecutionInfo (")
        printer.indent {
            print("asyncFrameId = "); asyncFrameId.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
