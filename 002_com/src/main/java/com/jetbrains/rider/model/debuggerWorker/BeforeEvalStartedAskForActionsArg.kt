/*
 * Carries a thread id for an ask-for-actions request made before an evaluation starts, as a
 * subtype of AskForActionsArg. The companion marshaller writes and reads the single Long. Because
 * this is a plain class rather than a data class, equals, hashCode and toString are written out by
 * hand. toString reuses print through a single-line printer.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class BeforeEvalStartedAskForActionsArg (
    val threadId: kotlin.Long
) : AskForActionsArg()
{
    //companion
    
    companion object : IMarshaller<BeforeEvalStartedAskForActionsArg> {
        override val _type: KClass<BeforeEvalStartedAskForActionsArg> = BeforeEvalStartedAskForActionsArg::class
        override val id: RdId get() = RdId(-3060857661978748580)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeforeEvalStartedAskForActionsArg  {
            val threadId = buffer.readLong()
            return BeforeEvalStartedAskForActionsArg(threadId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeforeEvalStartedAskForActionsArg)  {
            buffer.writeLong(value.threadId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class check keeps another AskForActionsArg subtype with the same thread id
        // from counting as equal.
        if (other == null || other::class != this::class) return false
        
        other as BeforeEvalStartedAskForActionsArg
        
        if (threadId != other.threadId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result is just threadId.hashCode(); for example, a thread id of 5
        // hashes to 5.
        __r = __r*31 + threadId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BeforeEvalStartedAskForActionsArg (")
        printer.indent {
            print("threadId = "); threadId.print(printer); println()
        }
        printer.print(")")
    }
    override fun toString() : String {
        // A single-line printer makes toString give the same fields as print, on one line.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
