/*
 * Holds a list of module names plus a web-project flag and serializes them over an rd buffer. The
 * companion marshaller writes the string array and then the boolean, and read takes them back in
 * that same order. equals and hashCode treat the array by content, and print lays out both fields
 * through a PrettyPrinter.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class OutputModules (
    val modules: Array<String>,
    val hasWebProjects: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<OutputModules> {
        override val _type: KClass<OutputModules> = OutputModules::class
        override val id: RdId get() = RdId(-5725905599648441869L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputModules {
            // readArray pairs with writeArray's encoding and reads each element as a string, so an
            // empty modules array round-trips as empty.
            val modules = buffer.readArray { buffer.readString() }
            val hasWebProjects = buffer.readBool()
            return OutputModules(modules, hasWebProjects)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputModules)  {
            // The array must come before the boolean, because read expects that order.
            buffer.writeArray(value.modules) { buffer.writeString(it) }
            buffer.writeBool(value.hasWebProjects)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as OutputModules
        
        // Two distinct arrays holding the same strings in the same order count as equal.
        if (!(modules contentDeepEquals other.modules)) return false
        if (hasWebProjects != other.hasWebProjects) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int{
        var __r = 0
        // Starting from 0, the result is contentDeepHashCode(modules)*31 +
        // hasWebProjects.hashCode(), which stays consistent with the content-based equals.
        __r = __r*31 + modules.contentDeepHashCode()
        __r = __r*31 + hasWebProjects.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OutputModules (")
        printer.indent {
            print("modules = "); modules.print(printer); println()
            print("hasWebProjects = "); hasWebProjects.print(printer); println()
        }
        printer.print(")")
    }
}
