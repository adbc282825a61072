/*
 * Holds an optional version string and an optional list of package names, with a companion
 * marshaller that moves them over the rd protocol. Read and write process the version first and
 * the list second, each as nullable, so a null list and an empty list stay distinct on the wire.
 * Equality and hashing use both fields, and print shows each one on its own line within an
 * indented block.
 */
package com.jetbrains.rider.model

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

data class UnityContextResult (
    val unityVersion: String?,
    val packages: List<String>?
) : IPrintable {
    
    companion object : IMarshaller<UnityContextResult> {
        override val _type: KClass<UnityContextResult> = UnityContextResult::class
        override val id: RdId get() = RdId(-969003105077754198L)
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnityContextResult  {
            val unityVersion = buffer.readNullable { buffer.readString() }
            // The list as a whole is nullable, but each element is read as a plain String, so
            // individual entries cannot be null.
            val packages = buffer.readNullable { buffer.readList { buffer.readString() } }
            return UnityContextResult(unityVersion, packages)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnityContextResult)  {
            buffer.writeNullable(value.unityVersion) { buffer.writeString(it) }
            // This must mirror read: the version goes first, then the list with its elements
            // written as strings.
            buffer.writeNullable(value.packages) { buffer.writeList(it) { buffer.writeString(it) } }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as UnityContextResult
        
        if (unityVersion != other.unityVersion) return false
        // List equality is element by element and depends on order, so the same packages in a
        // different order do not match.
        if (packages != other.packages) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + if (unityVersion != null) unityVersion.hashCode() else 0
        // A null list adds 0, while an empty list adds its own hash of 1. For example,
        // unityVersion = null with an empty list gives 0*31 + 1 = 1.
        __r = __r*31 + if (packages != null) packages.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("UnityContextResult (")
        printer.indent {
            print("unityVersion = "); unityVersion.print(printer); println()
            print("packages = "); packages.print(printer); println()
        }
        printer.print(")")
    }
}
