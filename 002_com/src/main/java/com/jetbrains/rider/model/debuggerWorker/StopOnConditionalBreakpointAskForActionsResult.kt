/*
 * A result that carries one flag, whether to stop on a conditional breakpoint, and travels as a
 * single Boolean through the companion marshaller. Its equality, hash and printed form all depend
 * on that flag alone, and toString reuses print.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class StopOnConditionalBreakpointAskForActionsResult (
    val stopOnBreakpoint: Boolean
) : AskForActionsResult() {
    //companion
    
    companion object : IMarshaller<StopOnConditionalBreakpointAskForActionsResult> {
        override val _type: KClass<StopOnConditionalBreakpointAskForActionsResult> = StopOnConditionalBreakpointAskForActionsResult::class
        /**
         * The getter builds a new RdId from this fixed number on every access instead of storing
         * one.
         */
        override val id: RdId get() = RdId(3504017907896930503)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StopOnConditionalBreakpointAskForActionsResult  {
            // The wire form is exactly one Boolean, so read and write must keep consuming and
            // producing the same single value.
            val stopOnBreakpoint = buffer.readBool()
            return StopOnConditionalBreakpointAskForActionsResult(stopOnBreakpoint)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StopOnConditionalBreakpointAskForActionsResult)  {
            buffer.writeBool(value.stopOnBreakpoint)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing with ::class rather than an is-check means an instance of a subclass is never
        // equal to one of this class, even with the same flag.
        if (other == null || other::class != this::class) return false
        
        other as StopOnConditionalBreakpointAskForActionsResult
        
        if (stopOnBreakpoint != other.stopOnBreakpoint) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // With one field the hash is 0*31 plus the Boolean's hash, so two results with the same
        // flag always hash alike.
        __r = __r*31 + stopOnBreakpoint.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StopOnConditionalBreakpointAskForActionsResult (")
        printer.indent {
            print("stopOnBreakpoint = "); stopOnBreakpoint.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Routing toString through print with a single-line printer keeps the text form and the
     * pretty-printed form from drifting apart.
     */
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
