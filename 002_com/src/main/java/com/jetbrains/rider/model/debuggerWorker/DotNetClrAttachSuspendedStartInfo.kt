/*
 * Describes an attach request that carries a thread id alongside the process id handled by
 * ProcessIdAttachInfo, and converts it to and from a buffer through its companion marshaller. Both
 * values are plain Ints. They are written processId first, then threadId, and read back in that
 * order before being passed to the constructor, which takes threadId first. equals, hashCode and
 * print all cover both fields, so a decoded copy equals the value sent.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class DotNetClrAttachSuspendedStartInfo (
    val threadId: Int,
    processId: Int
) : ProcessIdAttachInfo (processId) {
    //companion
    
    companion object : IMarshaller<DotNetClrAttachSuspendedStartInfo> {
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<DotNetClrAttachSuspendedStartInfo> = DotNetClrAttachSuspendedStartInfo::class
        
        override val id: RdId get() = RdId(5217890717201772540)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetClrAttachSuspendedStartInfo  {
            // The wire order is processId then threadId, the reverse of the constructor's
            // parameter order. Both are Ints, so swapping these reads would silently exchange the
            // two ids with no error.
            val processId = buffer.readInt()
            val threadId = buffer.readInt()
            return DotNetClrAttachSuspendedStartInfo(threadId, processId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetClrAttachSuspendedStartInfo)  {
            buffer.writeInt(value.processId)
            buffer.writeInt(value.threadId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an instance of exactly this class can be equal. A subclass with the same ids still
        // compares unequal.
        if (other?.javaClass != javaClass) return false
        other as DotNetClrAttachSuspendedStartInfo
        if (threadId != other.threadId) return false
        if (processId != other.processId) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // threadId is folded in first. For example, threadId 3 and processId 10 give 0*31+3 = 3,
        // then 3*31+10 = 103. Swapping the two ids therefore gives a different hash.
        __r = __r*31 + threadId.hashCode()
        __r = __r*31 + processId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DotNetClrAttachSuspendedStartInfo (")
        printer.indent {
            print("threadId = "); threadId.print(printer); println()
            print("processId = "); processId.print(printer); println()
        }
        printer.print(")")
    }
    
    override fun toString() = PrettyPrinter().singleLine().also { print(it) }.toString()
}
