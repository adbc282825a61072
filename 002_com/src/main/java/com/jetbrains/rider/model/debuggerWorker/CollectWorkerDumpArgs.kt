/*
 * Carries the arguments of a request to collect a dump of a worker process: a process id, a
 * description of the request, and an optional target directory. The companion marshaller writes
 * the int, then the string, then the nullable string, and read consumes them in that same order.
 * Reordering either side alone would misalign the fields. Equality and hashing use all three
 * fields, and print gives a multi-line debug rendering.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CollectWorkerDumpArgs (
    val pid: Int,
    val requestDescription: String,
    val dumpDir: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CollectWorkerDumpArgs> {
        override val _type: KClass<CollectWorkerDumpArgs> = CollectWorkerDumpArgs::class
        override val id: RdId get() = RdId(-8030031561643604986)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectWorkerDumpArgs  {
            val pid = buffer.readInt()
            val requestDescription = buffer.readString()
            // A null dumpDir is kept as null on the way through.
            val dumpDir = buffer.readNullable { buffer.readString() }
            return CollectWorkerDumpArgs(pid, requestDescription, dumpDir)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectWorkerDumpArgs)  {
            buffer.writeInt(value.pid)
            buffer.writeString(value.requestDescription)
            buffer.writeNullable(value.dumpDir) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class check keeps equality symmetric.
        if (other == null || other::class != this::class) return false
        
        other as CollectWorkerDumpArgs
        
        if (pid != other.pid) return false
        if (requestDescription != other.requestDescription) return false
        if (dumpDir != other.dumpDir) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + pid.hashCode()
        __r = __r*31 + requestDescription.hashCode()
        // For example, with pid 5, a description hash of h and a null dumpDir, the result is 5,
        // then 155 + h, then (155 + h) * 31.
        __r = __r*31 + if (dumpDir != null) dumpDir.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Each field goes on its own indented line inside the parentheses.
        printer.println("CollectWorkerDumpArgs (") 
        printer.indent {
            print("pid = "); pid.print(printer); println()
            print("requestDescription = "); requestDescription.print(printer); println()
            print("dumpDir = "); dumpDir.print(printer); println()
        }
        printer.print(")")
    }
}
