/*
 * Reports, as one kind of TargetConnectionStatusBase, that the debugger is ready for a given
 * process id. The constructor is private, so instances come from the companion's read, which
 * decodes one unsigned Int. write emits that same single value. Equality, hashing and text output
 * depend on processId alone.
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
 * Because the constructor is private, it can only be called from inside this class, such as by
 * read below.
 */
class DebuggerReady private constructor(
    val processId: UInt,
) : TargetConnectionStatusBase()
{
    //companion
    
    companion object : IMarshaller<DebuggerReady> {
        override val _type: KClass<DebuggerReady> = DebuggerReady::class
        override val id: RdId get() = RdId(3635378834220091567)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebuggerReady  {
            // As a UInt, processId keeps ids above Int.MAX_VALUE positive. readUInt must pair with
            // writeUInt so the bits are not read back as signed.
            val processId = buffer.readUInt()
            return DebuggerReady(processId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebuggerReady)  {
            buffer.writeUInt(value.processId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class check also rules out other TargetConnectionStatusBase kinds that carry
        // the same processId.
        if (other == null || other::class != this::class) return false
        
        other as DebuggerReady
        
        if (processId != other.processId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from zero, the fold leaves just processId.hashCode(), since 0*31 adds nothing.
        __r = __r*31 + processId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DebuggerReady (")
        printer.indent {
            print("processId = "); processId.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString(): String  {
        // print is reused with a single-line printer, so this gives text such as "DebuggerReady
        // (processId = 42)" without line breaks.
        val printer = PrettyPrinter().singleLine()
        print(printer)
        return printer.toString()
    }
}
