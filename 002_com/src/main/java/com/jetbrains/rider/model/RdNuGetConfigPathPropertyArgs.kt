/*
 * Pairs a config file path, which may be null, with a string value and serializes the pair through
 * its companion marshaller. It writes no RdId, so the buffer holds only the nullable path followed
 * by the value. equals and hashCode compare both fields, and print lists them for debugging.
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

data class RdNuGetConfigPathPropertyArgs (
    val configFilePath: String?,
    val value: String
) : IPrintable {
    
    companion object : IMarshaller<RdNuGetConfigPathPropertyArgs> {
        override val _type: KClass<RdNuGetConfigPathPropertyArgs> = RdNuGetConfigPathPropertyArgs::class
        override val id: RdId get() = RdId(-4203668191766078845)
        
        @Suppress("UNUSED_PARAMETER")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigPathPropertyArgs {
            // Reads in the same order write uses: the nullable path first, then the value.
            val configFilePath = buffer.readNullable { buffer.readString() }
            val value = buffer.readString()
            return RdNuGetConfigPathPropertyArgs(configFilePath, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigPathPropertyArgs) {
            buffer.writeNullable(value.configFilePath) { buffer.writeString(it) }
            buffer.writeString(value.value)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The exact class check lets only instances of this very class compare equal.
        if (other == null || other::class != this::class) return false
        
        other as RdNuGetConfigPathPropertyArgs
        
        if (configFilePath != other.configFilePath) return false
        if (value != other.value) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int  {
        var __r = 0
        // A null path adds 0; for a null path and value "a" the hash goes 0*31+0 = 0, then 0*31+97
        // = 97.
        __r = __r*31 + if (configFilePath != null) configFilePath.hashCode() else 0
        __r = __r*31 + value.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetConfigPathPropertyArgs (")
        printer.indent {
            print("configFilePath = "); configFilePath.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
