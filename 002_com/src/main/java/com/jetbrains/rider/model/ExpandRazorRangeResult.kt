/*
 * Wraps an optional text range as a result value. Its companion marshaller writes and reads that
 * range as one nullable entry, and equality, hashing and the printed form depend only on it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdTextRange
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * As a data class it still gets generated copy, component1 and toString, while the equals and
 * hashCode written below replace the generated ones.
 */
data class ExpandRazorRangeResult (
    val range: RdTextRange?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ExpandRazorRangeResult> {
        override val _type: KClass<ExpandRazorRangeResult> = ExpandRazorRangeResult::class
        override val id: RdId get() = RdId(-3574562781121525191L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExpandRazorRangeResult  {
            // Reads the presence marker first, so a null range is read back as null without
            // calling RdTextRange.read.
            val range = buffer.readNullable { RdTextRange.read(ctx, buffer) }
            return ExpandRazorRangeResult(range)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExpandRazorRangeResult)  {
            buffer.writeNullable(value.range) { RdTextRange.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Exact class comparison, so instances of any other class are never equal to this one.
        if (other?.javaClass != javaClass) return false
        
        other as ExpandRazorRangeResult
        
        if (range != other.range) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // 0*31 adds nothing, so the result is just range.hashCode(), or 0 when range is null.
        __r = __r*31 + if (range != null) range.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExpandRazorRangeResult (")
        printer.indent {
            print("range = "); range.print(printer); println()
        }
        printer.print(")")
    }
}
