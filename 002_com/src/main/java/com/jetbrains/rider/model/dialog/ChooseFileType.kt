/*
 * Describes a file type as an optional display name plus a list of extension strings, and
 * serializes it for the rd protocol through the companion marshaller. As a data class, it gets
 * equality, hashing and copying from its two constructor fields, while print gives an indented
 * multi-line rendering.
 */
package com.jetbrains.rider.model.dialog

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

data class ChooseFileType (
    val displayName: String?,
    val extensions: List<String>
) : IPrintable {
    
    companion object : IMarshaller<ChooseFileType> {
        override val _type: KClass<ChooseFileType> = ChooseFileType::class
        override val id: RdId get() = RdId(-1265827314323661568)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChooseFileType  {
            // A null displayName is sent as an absent nullable value. The extensions list is not
            // nullable, and read rebuilds it string by string in the order write sent the strings.
            val displayName = buffer.readNullable { buffer.readString() }
            val extensions = buffer.readList { buffer.readString() }
            return ChooseFileType(displayName, extensions)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChooseFileType)  {
            buffer.writeNullable(value.displayName) { buffer.writeString(it) }
            buffer.writeList(value.extensions) { v -> buffer.writeString(v) }
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ChooseFileType (")
        printer.indent {
            print("displayName = "); displayName.print(printer); println()
            print("extensions = "); extensions.print(printer); println()
        }
        printer.print(")")
    }
}
