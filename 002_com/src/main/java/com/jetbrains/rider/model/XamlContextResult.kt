/*
 * Holds a list of strings and two optional strings, and turns them into and out of an rd buffer
 * through the companion marshaller. read must take the fields in the same order write puts them
 * out: an int count, that many strings, and then two optional strings, each behind a presence
 * flag. equals, hashCode and print all cover the same three fields.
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

data class XamlContextResult (
    val solutionXamlFrameworks: List<String>,
    val currentFileXamlFramework: String?,
    val currentFilePlatform: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<XamlContextResult> {
        override val _type: KClass<XamlContextResult> = XamlContextResult::class
        /**
         * Each access builds a new RdId from the same fixed value.
         */
        override val id: RdId get() = RdId(-5826990615226068623)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XamlContextResult  {
            val solutionXamlFrameworks = let {
                val _length = buffer.readInt()
                // A negative count is rejected before the list is allocated, and a count of zero
                // gives an empty list.
                if (_length < 0) throw NullPointerException("Length of array is negative: ${_length}")
                val _result = ArrayList<String>(_length)
                for (_i in 0 until _length) {
                    _result.add(buffer.readString())
                }
                _result
            }
            // A true flag means a string follows and false means null, which matches the
            // writeNullable calls in write.
            val currentFileXamlFramework = if (buffer.readBoolean()) buffer.readString() else null
            val currentFilePlatform = if (buffer.readBoolean()) buffer.readString() else null
            return XamlContextResult(solutionXamlFrameworks, currentFileXamlFramework, currentFilePlatform)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XamlContextResult)  {
            // Example: ["A","B"], null, "x" is written as 2, "A", "B", then an absent marker, then
            // a present marker and "x".
            buffer.writeInt(value.solutionXamlFrameworks.size)
            for (_v0 in value.solutionXamlFrameworks) {
                buffer.writeString(_v0)
            }
            buffer.writeNullable(value.currentFileXamlFramework) { buffer.writeString(it) }
            buffer.writeNullable(value.currentFilePlatform) { buffer.writeString(it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Because this compares javaClass instead of using is, an object of any other class is
        // never equal.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as XamlContextResult
        
        if (solutionXamlFrameworks != other.solutionXamlFrameworks) return false
        if (currentFileXamlFramework != other.currentFileXamlFramework) return false
        if (currentFilePlatform != other.currentFilePlatform) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + solutionXamlFrameworks.hashCode()
        // A null field adds 0. For an empty list and two nulls, r goes 1, 31, 961.
        __r = __r*31 + if (currentFileXamlFramework != null) currentFileXamlFramework.hashCode() else 0
        __r = __r*31 + if (currentFilePlatform != null) currentFilePlatform.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamlContextResult (")
        printer.indent {
            // Each field goes on its own indented line, inside the parentheses printed above and
            // below.
            print("solutionXamlFrameworks = "); solutionXamlFrameworks.print(printer); println()
            print("currentFileXamlFramework = "); currentFileXamlFramework.print(printer); println()
            print("currentFilePlatform = "); currentFilePlatform.print(printer); println()
        }
        printer.print(")")
    }
}
