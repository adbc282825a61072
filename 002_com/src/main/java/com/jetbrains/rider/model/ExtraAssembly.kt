/*
 * Names an extra assembly, with an optional location, and serializes it for the rd protocol. The
 * companion writes the required name as a plain string and then the location through
 * writeNullable, and read takes them back in that same order. The print method renders both fields
 * indented inside parentheses.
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

data class ExtraAssembly (
    val assemblyName: String,
    val assemblyLocation: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ExtraAssembly> {
        override val _type: KClass<ExtraAssembly> = ExtraAssembly::class
        
        override val id: RdId get() = RdId(4920470518985411779)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtraAssembly  {
            // The name is non-null, so it is read without a null wrapper; write stores it the same
            // way.
            val assemblyName = buffer.readString()
            // This must follow the name to match write. It yields null when no location was
            // written.
            val assemblyLocation = buffer.readNullable { buffer.readString() }
            return ExtraAssembly(assemblyName, assemblyLocation)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtraAssembly)  {
            buffer.writeString(value.assemblyName)
            // A null location is stored only as the nullable marker, so no string is written for
            // it.
            buffer.writeNullable(value.assemblyLocation) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ExtraAssembly (")
        printer.indent {
            print("assemblyName = "); assemblyName.print(printer); println()
            // This prints the location even when it is null, in the same field order that read and
            // write use.
            print("assemblyLocation = "); assemblyLocation.print(printer); println()
        }
        printer.print(")")
    }
}
