/*
 * Holds an optional list of import strings and an optional list of `ExtraAssembly` values, and
 * carries its own binary marshaller in the companion. `read` and `write` handle the two fields in
 * the same order, imports first and then assemblies, and each field starts with a null marker. The
 * stream therefore only decodes correctly while both methods keep that order. `equals` and
 * `hashCode` compare the two lists by value, and `print` renders them for debugging.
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

data class ExtraInfo (
    val imports: List<String>?,
    val assemblies: List<ExtraAssembly>?
) : IPrintable {
    
    companion object : IMarshaller<ExtraInfo> {
        override val _type: KClass<ExtraInfo> = ExtraInfo::class
        /**
         * A constant identifier, built anew on each access rather than stored in a field.
         */
        override val id: RdId get() = RdId(564610122344971L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtraInfo  {
            // Null and empty are kept apart: imports = null with assemblies = [] writes a null
            // marker, then a non-null marker and a size of 0, and reads back as null and an empty
            // list.
            val imports = buffer.readNullable { buffer.readList { buffer.readString() } }
            // Each element is decoded with the shared `ctx`, so `ExtraAssembly`'s field order must
            // match its own writer.
            val assemblies = buffer.readNullable { buffer.readList { ExtraAssembly.read(ctx, buffer) } }
            return ExtraInfo(imports, assemblies)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtraInfo)  {
            buffer.writeNullable(value.imports) { buffer.writeList(it) { buffer.writeString(it) } }
            buffer.writeNullable(value.assemblies) { buffer.writeList(it) { ExtraAssembly.write(ctx, buffer, it) } }
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ExtraInfo
        
        if (imports != other.imports) return false
        if (assemblies != other.assemblies) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // A null list adds 0, so imports = null with assemblies hashing to h gives (0*31+0)*31+h =
        // h.
        __r = __r*31 + (if (imports != null) imports.hashCode() else 0)
        __r = __r*31 + (if (assemblies != null) assemblies.hashCode() else 0)
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExtraInfo (")
        printer.indent {
            print("imports = "); imports.print(printer); println()
            print("assemblies = "); assemblies.print(printer); println()
        }
        printer.print(")")
    }
}
