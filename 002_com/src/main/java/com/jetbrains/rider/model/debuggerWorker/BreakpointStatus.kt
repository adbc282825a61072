/*
 * Holds a breakpoint's status kind together with an optional message, as an immutable value. The
 * companion marshaller writes the enum and then the nullable message, and it reads them back in
 * the same order. Equality and hashing cover both fields, and print renders them for debugging
 * output.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class BreakpointStatus (
    val status: BreakpointStatusKind,
    val message: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BreakpointStatus> {
        override val _type: KClass<BreakpointStatus> = BreakpointStatus::class
        /**
         * This fixed id identifies the marshaller, and the peer must use the same id for this
         * type.
         */
        override val id: RdId get() = RdId(9154318973944251766)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointStatus  {
            val status = buffer.readEnum<BreakpointStatusKind>()
            val message = buffer.readNullable { buffer.readString() }
            return BreakpointStatus(status, message)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointStatus)  {
            buffer.writeEnum(value.status)
            buffer.writeNullable(value.message) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means instances of any other type are never equal to this one.
        if (other == null || other::class != this::class) return false
        
        other as BreakpointStatus
        
        if (status != other.status) return false
        if (message != other.message) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + status.hashCode()
        // A null message adds 0, so with a null message the result is the status hash times 31.
        __r = __r*31 + if (message != null) message.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is multi-line, with each field printed on its own indented line.
        printer.println("BreakpointStatus (") 
        printer.indent {
            print("status = "); status.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}
