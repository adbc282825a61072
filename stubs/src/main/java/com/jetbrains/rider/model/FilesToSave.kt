// Stand-in for the backend protocol's files to write (generated; used by 002's VFS interop): each file's path and the
// full text the backend has for it.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class FilesToSave(val files: List<FileToSave>) : IPrintable {
    companion object : IMarshaller<FilesToSave> {
        private val files = FileToSave.list()
        override val _type: KClass<FilesToSave> = FilesToSave::class
        override val id: RdId get() = RdId(492189243233329950L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FilesToSave = FilesToSave(files.read(ctx, buffer))

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FilesToSave) = files.write(ctx, buffer, value.files)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("FilesToSave (")
        printer.indent { print("files = "); files.print(printer); println() }
        printer.print(")")
    }
}

data class FileToSave(val path: String, val fullText: String) : IPrintable {
    companion object : IMarshaller<FileToSave> {
        override val _type: KClass<FileToSave> = FileToSave::class
        override val id: RdId get() = RdId(15877071498976805L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileToSave = FileToSave(buffer.readString(), buffer.readString())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileToSave) {
            buffer.writeString(value.path)
            buffer.writeString(value.fullText)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("FileToSave (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("fullText = "); fullText.print(printer); println()
        }
        printer.print(")")
    }
}
