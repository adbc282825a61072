/*
 * Holds one nullable error string and converts it to and from the rd buffer format through its
 * companion marshaller. The write method puts out a presence flag, then the string only when error
 * is non-null. The read method consumes that flag before deciding whether to read a string, so the
 * two must keep the same order. Equality, hashing and pretty-printing all rest on this single
 * field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdExpandSolutionFileResult (
    val error: kotlin.String?
) : IPrintable {
    
    companion object : IMarshaller<RdExpandSolutionFileResult> {
        override val _type: KClass<RdExpandSolutionFileResult> = RdExpandSolutionFileResult::class
        
        /**
         * The getter builds a new RdId from this constant on each access.
         */
        override val id: RdId get() = RdId(767204321442136593)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSolutionFileResult  {
            // Example: a false flag yields error = null and reads nothing further, while a true
            // flag is followed by the string.
            val error = if (buffer.readBoolean()) buffer.readString() else null
            return RdExpandSolutionFileResult(error)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSolutionFileResult)  {
            buffer.writeNullable(value.error) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdExpandSolutionFileResult
        
        if (error != other.error) return false
        
        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // A null error adds 0, so its hash is 0.
        __r = __r*31 + (if (error != null) error.hashCode() else 0)
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdExpandSolutionFileResult (")
        printer.indent {
            print("error = "); error.print(printer); println()
        }
        printer.print(")")
    }
}
