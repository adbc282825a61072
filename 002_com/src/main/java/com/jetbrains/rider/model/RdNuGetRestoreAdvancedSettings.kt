/*
 * Carries a list of runtime identifier strings across the rd protocol. The companion marshaller
 * writes the list element by element as strings and reads it back in the same order into a new
 * instance. print renders the value as an indented, multi-line block for logs and debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdNuGetRestoreAdvancedSettings (
    val runtimeIdentifiers: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetRestoreAdvancedSettings> {
        override val _type: KClass<RdNuGetRestoreAdvancedSettings> = RdNuGetRestoreAdvancedSettings::class
        /**
         * A new RdId is built from the same constant on every access, so the marshaller reports a
         * stable identity for this type.
         */
        override val id: RdId get() = RdId(2162227749787632713L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreAdvancedSettings  {
            // This mirrors writeList in write, so changing the element encoding on one side alone
            // would misread the buffer.
            val runtimeIdentifiers = buffer.readList { buffer.readString() }
            return RdNuGetRestoreAdvancedSettings(runtimeIdentifiers)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreAdvancedSettings)  {
            buffer.writeList(value.runtimeIdentifiers) { v -> buffer.writeString(v)}
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetRestoreAdvancedSettings (")
        printer.indent {
            // The list's own print extension formats the elements inside the indented block.
            print("runtimeIdentifiers = "); runtimeIdentifiers.print(printer); println()
        }
        printer.print(")")
    }
}
