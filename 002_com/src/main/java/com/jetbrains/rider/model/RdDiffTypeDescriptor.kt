/*
 * Pairs an old and a current type descriptor, either of which may be absent. The marshaller writes
 * each through a nullable wrapper and reads them back in the same order, old then current. The
 * explicit equals and hashCode compare and hash both fields with nulls allowed, and print renders
 * each on its own indented line.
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

/**
 * Because equals and hashCode are written out explicitly, these bodies are used rather than the
 * ones a data class would otherwise generate.
 */
data class RdDiffTypeDescriptor (
    val oldDecompiledType: RdDiffDecompiledTypeDescriptor?,
    val currentDecompiledType: RdDiffDecompiledTypeDescriptor?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdDiffTypeDescriptor> {
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<RdDiffTypeDescriptor> = RdDiffTypeDescriptor::class
        
        override val id: RdId get() = RdId(724068877034829875L)
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDiffTypeDescriptor  {
            // readNullable first reads whether a value is present and only then calls the nested
            // read, matching writeNullable in write; swapping the two lines would mix up the old
            // and current values.
            val oldDecompiledType = buffer.readNullable { RdDiffDecompiledTypeDescriptor.read(ctx, buffer) }
            val currentDecompiledType = buffer.readNullable { RdDiffDecompiledTypeDescriptor.read(ctx, buffer) }
            val res = RdDiffTypeDescriptor (oldDecompiledType, currentDecompiledType)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDiffTypeDescriptor)  {
            buffer.writeNullable(value.oldDecompiledType) { RdDiffDecompiledTypeDescriptor.write(ctx, buffer, it) }
            buffer.writeNullable(value.currentDecompiledType) { RdDiffDecompiledTypeDescriptor.write(ctx, buffer, it) }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact-class check means only another RdDiffTypeDescriptor can be equal.
        if (other == null || other::class != this::class) return false
        
        other as RdDiffTypeDescriptor
        
        if (oldDecompiledType != other.oldDecompiledType) return false
        if (currentDecompiledType != other.currentDecompiledType) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null field adds 0, so with both fields null the hash is 0, and with only the old one
        // null it equals the current one's hash.
        __r = __r*31 + (oldDecompiledType?.hashCode() ?: 0)
        __r = __r*31 + (currentDecompiledType?.hashCode() ?: 0)
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdDiffTypeDescriptor (")
        printer.indent {
            // The imported print extension accepts a nullable receiver, so absent fields still
            // print without a separate null check.
            print("oldDecompiledType = "); oldDecompiledType.print(printer); println()
            print("currentDecompiledType = "); currentDecompiledType.print(printer); println()
        }
        printer.print(")")
    }
}
