/*
 * Carries a dialog title, a list of accepted file extensions and a file type across an rd protocol
 * connection. The companion marshaller writes a value into a buffer and builds one back from a
 * buffer. Writing and reading must walk the same three fields in the same order: a string, then a
 * string array, then the enum as an int ordinal. Equality and hashing compare the array by
 * content, so two option sets with the same extensions match.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readArray
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeArray
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class FileDialogOptions (
    val title: String,
    val supportedFileExtensions: Array<String>,
    val fileType: FileType
 ) : IPrintable {
    //companion
    
    companion object : IMarshaller<FileDialogOptions> {
        override val _type: KClass<FileDialogOptions> = FileDialogOptions::class
        override val id: RdId get() = RdId(9175325944317881415L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileDialogOptions  {
            val title = buffer.readString()
            val supportedFileExtensions = buffer.readArray { buffer.readString() }
            val fileType = buffer.readEnum<FileType>()
            return FileDialogOptions(title, supportedFileExtensions, fileType)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileDialogOptions)  {
            buffer.writeString(value.title)
            buffer.writeArray(value.supportedFileExtensions) { buffer.writeString(it) }
            // The enum goes out as its ordinal, so reordering the FileType constants changes what
            // an already-written value means on the reading side.
            buffer.writeInt(value.fileType.ordinal)
        }
        
        
    }
    //methods
    
    override fun print(printer: PrettyPrinter) {
        printer.println("FileDialogOptions (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("supportedFileExtensions = "); supportedFileExtensions.print(printer); println()
            print("fileType = "); fileType.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as FileDialogOptions
        
        if (title != other.title) return false
        // Arrays compare by reference under ==, so contentDeepEquals is needed here. With it, two
        // instances holding ["txt","md"] in separate arrays are equal, while ["md","txt"] is not.
        if (!(supportedFileExtensions contentDeepEquals other.supportedFileExtensions)) return false
        if (fileType != other.fileType) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + title.hashCode()
        // The content hash keeps hashing consistent with the content-based equals above. Each step
        // multiplies the running value by 31 before adding the next field.
        __r = __r*31 + supportedFileExtensions.contentDeepHashCode()
        __r = __r*31 + fileType.hashCode()
        return __r
    }
}
