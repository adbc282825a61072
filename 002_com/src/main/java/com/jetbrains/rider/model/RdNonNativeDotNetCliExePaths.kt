/*
 * Holds two optional path strings, x86 and x64, and converts them to and from a wire buffer
 * through the companion marshaller. write emits x86 then x64, each through writeNullable, and read
 * takes them back in the same order, so either one may be null. Equality, hashing and printing
 * cover both fields.
 */
package com.jetbrains.rider.model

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

data class RdNonNativeDotNetCliExePaths (
    val x86: String?,
    val x64: String?
) : IPrintable {
    
    companion object : IMarshaller<RdNonNativeDotNetCliExePaths> {
        override val _type: KClass<RdNonNativeDotNetCliExePaths> = RdNonNativeDotNetCliExePaths::class
        override val id: RdId get() = RdId(-1722276928969072727)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNonNativeDotNetCliExePaths  {
            // x86 must be read before x64 to match write. Both are strings, so swapping them would
            // quietly exchange the two paths rather than fail.
            val x86 = buffer.readNullable { buffer.readString() }
            val x64 = buffer.readNullable { buffer.readString() }
            return RdNonNativeDotNetCliExePaths(x86, x64)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNonNativeDotNetCliExePaths)  {
            buffer.writeNullable(value.x86) { buffer.writeString(it) }
            buffer.writeNullable(value.x64) { buffer.writeString(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Only an object of exactly this class can be equal; after this check, the cast below
        // cannot fail.
        if (other == null || other::class != this::class) return false
        
        other as RdNonNativeDotNetCliExePaths
        
        if (x86 != other.x86) return false
        if (x64 != other.x64) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null field adds 0. For x86 null and x64 "a", the result is (0*31+0)*31+97 = 97.
        __r = __r*31 + if (x86 != null) x86.hashCode() else 0
        __r = __r*31 + if (x64 != null) x64.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNonNativeDotNetCliExePaths (")
        printer.indent {
            print("x86 = "); x86.print(printer); println()
            print("x64 = "); x64.print(printer); println()
        }
        printer.print(")")
    }
}
