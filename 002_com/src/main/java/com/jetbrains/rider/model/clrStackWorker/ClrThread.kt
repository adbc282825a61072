/*
 * Holds one thread's integer id and its stack frames as strings, and lets the rd protocol send it
 * between peers through the companion marshaller. The companion's write puts the id and then the
 * frame array into a buffer. Its read takes them back in that same order to rebuild the object, so
 * the two methods must change together. equals and hashCode compare the frames array by its
 * content, because a data class would otherwise compare the array by reference.
 */
package com.jetbrains.rider.model.clrStackWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ClrThread (
    val id: Int,
    val frames: Array<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ClrThread> {
        override val _type: KClass<ClrThread> = ClrThread::class
        /**
         * Identifier the rd framework uses for this type's marshaller; both peers must use the
         * same value for read and write to match.
         */
        override val id: RdId get() = RdId(562571562696128L)
        
        @Suppress("NAME_SHADOWING")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ClrThread {
            val id = buffer.readInt()
            // Each frame is read as a string inside readArray, the mirror of writeArray in write.
            val frames = buffer.readArray { buffer.readString() }
            return ClrThread(id, frames)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ClrThread)  {
            buffer.writeInt(value.id)
            buffer.writeArray(value.frames) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as ClrThread
        
        if (id != other.id) return false
        // contentDeepEquals makes two threads with equal frames equal even when they hold
        // different array objects.
        if (!(frames contentDeepEquals other.frames)) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + id.hashCode()
        // Hashing the frame contents keeps hashCode consistent with equals, so copies of the same
        // frames hash alike.
        __r = __r*31 + frames.contentDeepHashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ClrThread (")
        printer.indent { 
            print("id = "); id.print(printer); println()
            print("frames = "); frames.print(printer); println()
        }
        printer.print(")")
    }
    //toString
    override fun toString() = "ClrThread(id=$id, frames=${frames.contentToString()})"
}
