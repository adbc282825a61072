/*
 * Describes one package dependency as a package id plus an optional version range, with the range
 * left null when none is given. The marshaller writes the id as a string followed by a nullable
 * range, and read consumes them in that order. Equality and hashing are written out field by
 * field, and print renders both fields inside an indented block.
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

data class RdNuGetPackageDependency (
    val id: String,
    val versionRange: RdNuGetVersionRange?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetPackageDependency> {
        override val _type: KClass<RdNuGetPackageDependency> = RdNuGetPackageDependency::class
        /**
         * Fixed marshaller identifier; both peers must use the same value for this type.
         */
        override val id: RdId get() = RdId(-44406963033610265L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageDependency  {
            val id = buffer.readString()
            // readNullable consumes the presence marker that writeNullable emits and decodes a
            // range only when one was written; otherwise versionRange is null.
            val versionRange = buffer.readNullable { RdNuGetVersionRange.read(ctx, buffer) }
            return RdNuGetPackageDependency(id, versionRange)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageDependency)  {
            buffer.writeString(value.id)
            buffer.writeNullable(value.versionRange) { RdNuGetVersionRange.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact runtime class, so an instance of any other class is never equal even
        // when its fields match.
        if (other == null || other.javaClass != this.javaClass) return false
        
        other as RdNuGetPackageDependency
        
        if (id != other.id) return false
        if (versionRange != other.versionRange) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + id.hashCode()
        // A null range adds 0, so for an id whose hash is 97 the result is 97*31 = 3007.
        __r = __r*31 + if (versionRange != null) versionRange.hashCode() else 0
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetPackageDependency (")
        printer.indent {
            print("id = "); id.print(printer); println()
            // The range is printed even when null, so its line always appears in the output.
            print("versionRange = "); versionRange.print(printer); println()
        }
        printer.print(")")
    }
}
