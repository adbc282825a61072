/*
 * Carries the outcome of a file dialog, an optional path plus a file type, over an rd connection
 * through its companion marshaller. The path goes through writeNullable and readNullable, so a
 * null path survives the round trip. The file type is written as its int ordinal and read back
 * with readEnum. Read and write must keep the same field order, path first and then type.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class FileDialogResult (
    val filePath: String?,
    val fileType: FileType
 ) : IPrintable {
    //companion
    
    companion object : IMarshaller<FileDialogResult> {
        override val _type: KClass<FileDialogResult> = FileDialogResult::class
        override val id: RdId get() = RdId(-3869415566751676076L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileDialogResult  {
            // The nullable wrapper handles the presence marker, so the string reader runs only for
            // a path that was written.
            val filePath = buffer.readNullable{ buffer.readString() }
            val fileType = buffer.readEnum<FileType>()
            return FileDialogResult(filePath, fileType)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileDialogResult)  {
            buffer.writeNullable(value.filePath) { buffer.writeString(it) }
            buffer.writeInt(value.fileType.ordinal)
        }
        
        
    }
    //methods
    
    override fun print(printer: PrettyPrinter) {
        printer.println("FileDialogResult (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
            print("fileType = "); fileType.print(printer); println()
        }
        printer.print(")")
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as FileDialogResult
        
        if (filePath != other.filePath) return false
        if (fileType != other.fileType) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // A null path contributes 0, so FileDialogResult(null, t) ends as 0*31 + t.hashCode(),
        // which is just the hash of t.
        __r = __r*31 + if (filePath != null) filePath.hashCode() else 0
        __r = __r*31 + fileType.hashCode()
        return __r
    }
}
