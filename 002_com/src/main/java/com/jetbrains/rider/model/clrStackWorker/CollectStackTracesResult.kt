/*
 * Holds the outcome of collecting stack traces: an optional error message, three thread counters
 * and a list of ClrThread entries. The companion marshaller turns it into bytes on an rd
 * AbstractBuffer and back. read and write must handle the fields in the same order: a nullable
 * string, three Ints, then the thread list. Adding or reordering a field therefore means changing
 * both methods. Equality, hashing and pretty printing all cover the same five fields.
 */
package com.jetbrains.rider.model.clrStackWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CollectStackTracesResult (
    val errorMessage: kotlin.String?,
    val numberOrWellKnownThreads: kotlin.Int,
    val numberOfThreadsWithoutFrames: kotlin.Int,
    val numberOfThreadsWithDamagedFramePointers: kotlin.Int,
    val threads: List<ClrThread>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CollectStackTracesResult> {
        override val _type: KClass<CollectStackTracesResult> = CollectStackTracesResult::class
        /**
         * The getter builds a new RdId on every access, but always from the same constant, so the
         * type keeps one identity.
         */
        override val id: RdId get() = RdId(5322445976349431644)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectStackTracesResult  {
            // A null message written by writeNullable comes back as null here, so an absent error
            // round-trips without a placeholder string.
            val errorMessage = buffer.readNullable { buffer.readString() }
            val numberOrWellKnownThreads = buffer.readInt()
            val numberOfThreadsWithoutFrames = buffer.readInt()
            val numberOfThreadsWithDamagedFramePointers = buffer.readInt()
            // Each element is decoded by ClrThread.read using the same ctx and buffer; an empty
            // list round-trips as empty.
            val threads = buffer.readList { ClrThread.read(ctx, buffer) }
            return CollectStackTracesResult(errorMessage, numberOrWellKnownThreads, numberOfThreadsWithoutFrames, numberOfThreadsWithDamagedFramePointers, threads)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectStackTracesResult)  {
            buffer.writeNullable(value.errorMessage) { buffer.writeString(it) }
            buffer.writeInt(value.numberOrWellKnownThreads)
            buffer.writeInt(value.numberOfThreadsWithoutFrames)
            buffer.writeInt(value.numberOfThreadsWithDamagedFramePointers)
            buffer.writeList(value.threads) { v -> ClrThread.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes means only another CollectStackTracesResult can be
        // equal.
        if (other == null || other::class != this::class) return false
        
        other as CollectStackTracesResult
        
        if (errorMessage != other.errorMessage) return false
        if (numberOrWellKnownThreads != other.numberOrWellKnownThreads) return false
        if (numberOfThreadsWithoutFrames != other.numberOfThreadsWithoutFrames) return false
        if (numberOfThreadsWithDamagedFramePointers != other.numberOfThreadsWithDamagedFramePointers) return false
        // List equality is element by element in order, so it depends on ClrThread's own equals.
        if (threads != other.threads) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each step multiplies by 31 before adding, so field order matters. For example, a null
        // message, counts 1, 0, 0 and an empty list give 0, 1, 31, 961, then 961*31+1 = 29792.
        __r = __r*31 + if (errorMessage != null) errorMessage.hashCode() else 0
        __r = __r*31 + numberOrWellKnownThreads.hashCode()
        __r = __r*31 + numberOfThreadsWithoutFrames.hashCode()
        __r = __r*31 + numberOfThreadsWithDamagedFramePointers.hashCode()
        __r = __r*31 + threads.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CollectStackTracesResult (")
        printer.indent {
            print("errorMessage = "); errorMessage.print(printer); println()
            print("numberOrWellKnownThreads = "); numberOrWellKnownThreads.print(printer); println()
            print("numberOfThreadsWithoutFrames = "); numberOfThreadsWithoutFrames.print(printer); println()
            print("numberOfThreadsWithDamagedFramePointers = "); numberOfThreadsWithDamagedFramePointers.print(printer); println()
            print("threads = "); threads.print(printer); println()
        }
        // The closing parenthesis has no newline after it, so the caller decides what follows.
        printer.print(")")
    }
}
