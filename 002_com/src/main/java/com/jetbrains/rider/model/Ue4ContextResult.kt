/*
 * Describes an optional version string and two optional flags, and carries them over the rd
 * protocol through the companion marshaller. The companion's read and write handle the three
 * fields in one fixed order, each wrapped as nullable, so an absent value arrives as null rather
 * than as a default. Equality and hashing cover all three fields, and print renders them one per
 * line inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class Ue4ContextResult (
    val ueVersion: String?,
    val builtFromSource: Boolean?,
    val isUproject: Boolean?
) : IPrintable {
    
    companion object : IMarshaller<Ue4ContextResult> {
        override val _type: KClass<Ue4ContextResult> = Ue4ContextResult::class
        /**
         * The identifier is built anew on each access from a fixed constant, and it has to be the
         * same on both ends for this marshaller to be matched.
         */
        override val id: RdId get() = RdId(-886339557327904869L)
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Ue4ContextResult  {
            // Fields are read in exactly the order write emits them, so reordering either side
            // would shift every later field.
            val ueVersion = buffer.readNullable { buffer.readString() }
            val builtFromSource = buffer.readNullable { buffer.readBool() }
            val isUproject = buffer.readNullable { buffer.readBool() }
            return Ue4ContextResult(ueVersion, builtFromSource, isUproject)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Ue4ContextResult)  {
            buffer.writeNullable(value.ueVersion) { buffer.writeString(it) }
            buffer.writeNullable(value.builtFromSource) { buffer.writeBool(it) }
            buffer.writeNullable(value.isUproject) { buffer.writeBool(it) }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Runtime classes are compared exactly, so only another Ue4ContextResult can ever match.
        if (other == null || other::class != this::class) return false
        
        other as Ue4ContextResult
        
        if (ueVersion != other.ueVersion) return false
        if (builtFromSource != other.builtFromSource) return false
        if (isUproject != other.isUproject) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null field adds 0. For example, with only isUproject = true, the result is ((0*31 +
        // 0)*31 + 0)*31 + true.hashCode(), which is 1231.
        __r = __r*31 + if (ueVersion != null) ueVersion.hashCode() else 0
        __r = __r*31 + if (builtFromSource != null) builtFromSource.hashCode() else 0
        __r = __r*31 + if (isUproject != null) isUproject.hashCode() else 0
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("Ue4ContextResult (")
        // Inside the indent block the receiver is the printer, so the bare print and println calls
        // write to it.
        printer.indent {
            print("ueVersion = "); ueVersion.print(printer); println()
            print("builtFromSource = "); builtFromSource.print(printer); println()
            print("isUproject = "); isUproject.print(printer); println()
        }
        printer.print(")")
    }
}
