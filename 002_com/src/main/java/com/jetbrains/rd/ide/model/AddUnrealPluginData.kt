/*
 * Holds what an add-plugin dialog is given over an rd connection: template names, existing plugin
 * names, an engine root path, uproject paths and a starting folder. Its companion marshaller
 * writes the five fields strictly in declaration order and reads them back in that same order.
 * Array and string fields are interleaved, so the exact sequence matters more than the field
 * types. equals and hashCode compare array contents rather than references, so decoded copies
 * match. print lists each field under an indented header.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class AddUnrealPluginData (
    val templates: Array<String>,
    val existingPlugins: Array<String>,
    val engineRoot: String,
    val uprojects: Array<String>,
    val initialFolder: String
) : IPrintable {
    companion object : IMarshaller<AddUnrealPluginData> {
        override val _type: KClass<AddUnrealPluginData> = AddUnrealPluginData::class
        
        /**
         * This constant identifies the type to the rd serializer. Every access builds an equal
         * RdId, so it never changes at runtime.
         */
        override val id: RdId get() = RdId(6665515632488637506)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddUnrealPluginData  {
            // All three arrays hold strings, each element decoded with readString inside
            // readArray.
            val templates = buffer.readArray { buffer.readString() }
            val existingPlugins = buffer.readArray { buffer.readString() }
            // engineRoot is a single string that sits between two arrays. It must be read at
            // exactly this point to match write, or existingPlugins and uprojects would be
            // misaligned.
            val engineRoot = buffer.readString()
            val uprojects = buffer.readArray { buffer.readString() }
            val initialFolder = buffer.readString()
            return AddUnrealPluginData(templates, existingPlugins, engineRoot, uprojects, initialFolder)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddUnrealPluginData)  {
            buffer.writeArray(value.templates) { buffer.writeString(it) }
            buffer.writeArray(value.existingPlugins) { buffer.writeString(it) }
            // Written after existingPlugins and before uprojects, mirroring read. Moving this line
            // requires the same change in read.
            buffer.writeString(value.engineRoot)
            buffer.writeArray(value.uprojects) { buffer.writeString(it) }
            buffer.writeString(value.initialFolder)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Only an object of exactly this class can be equal. A null argument or a different class
        // returns false before the cast below.
        if (other == null || other::class != this::class) return false
        
        other as AddUnrealPluginData
        
        // Arrays are compared by contents, so two instances with separately built but identical
        // template lists are equal.
        if (!(templates contentDeepEquals other.templates)) return false
        if (!(existingPlugins contentDeepEquals other.existingPlugins)) return false
        if (engineRoot != other.engineRoot) return false
        if (!(uprojects contentDeepEquals other.uprojects)) return false
        if (initialFolder != other.initialFolder) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Hash order follows field order, and each step multiplies the running value by 31. With
        // templates and existingPlugins both empty (deep hash 1 each), __r is 1, then 32, before
        // engineRoot's hash is added to 32*31.
        __r = __r*31 + templates.contentDeepHashCode()
        __r = __r*31 + existingPlugins.contentDeepHashCode()
        __r = __r*31 + engineRoot.hashCode()
        __r = __r*31 + uprojects.contentDeepHashCode()
        __r = __r*31 + initialFolder.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("AddUnrealPluginData (")
        // Each field is printed as "name = value" on its own indented line. Arrays and strings use
        // the rd print extension rather than toString.
        printer.indent {
            print("templates = "); templates.print(printer); println()
            print("existingPlugins = "); existingPlugins.print(printer); println()
            print("engineRoot = "); engineRoot.print(printer); println()
            print("uprojects = "); uprojects.print(printer); println()
            print("initialFolder = "); initialFolder.print(printer); println()
        }
        printer.print(")")
    }
}
