/*
 * An immutable value that describes a file dialog: its window title, its list of file-type
 * filters, its starting directory and an optional suggested file name. The companion object is its
 * marshaller. It writes the four fields to an rd buffer and reads them back in one fixed order.
 * print renders the fields in an indented, bracketed block for logs.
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

data class FileDialogParams (
    val windowTitle: String,
    val fileTypes: List<ChooseFileType>,
    val initialDir: RdFileSystemPath,
    val fileName: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<FileDialogParams> {
        /**
         * Tells the marshaller registry which Kotlin class this marshaller produces, so values of
         * that class are routed here.
         */
        override val _type: KClass<FileDialogParams> = FileDialogParams::class
        /**
         * The getter builds a new RdId on each access, but the value is constant, so every read
         * returns the same id.
         */
        override val id: RdId get() = RdId(-3869415566812677443)
        
        /**
         * read must consume fields in exactly the order write emits them (title, types, directory,
         * name); changing the order on one side only would misread every later field.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileDialogParams  {
            val windowTitle = buffer.readString()
            // readList rebuilds the filter list element by element through ChooseFileType's own
            // reader, so an empty list comes back as an empty list.
            val fileTypes = buffer.readList { ChooseFileType.read(ctx, buffer) }
            val initialDir = RdFileSystemPath.read(ctx, buffer)
            // readNullable reads back the presence marker written by writeNullable, so a null
            // fileName round-trips as null.
            val fileName = buffer.readNullable { buffer.readString() }
            return FileDialogParams(windowTitle, fileTypes, initialDir, fileName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileDialogParams)  {
            buffer.writeString(value.windowTitle)
            buffer.writeList(value.fileTypes) { v -> ChooseFileType.write(ctx, buffer, v) }
            RdFileSystemPath.write(ctx, buffer, value.initialDir)
            buffer.writeNullable(value.fileName) { v -> buffer.writeString(v) }
        }
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FileDialogParams (")
        printer.indent {
            print("windowTitle = "); windowTitle.print(printer); println()
            print("fileTypes = "); fileTypes.print(printer); println()
            print("initialDir = "); initialDir.print(printer); println()
            print("fileName = "); fileName.print(printer); println()
        }
        printer.print(")")
    }
}
