// Stand-in for the backend protocol's `FilePathsConstant` (a data constant of an action's context: the paths of the files
// it acts on), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class FilePathsConstant(
    val filePaths: List<String>
) : RdDataConstant() {
    companion object : IMarshaller<FilePathsConstant> {
        override val _type: KClass<FilePathsConstant> = FilePathsConstant::class
        override val id: RdId get() = RdId(8768618901111295891L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FilePathsConstant =
            FilePathsConstant(buffer.readList { buffer.readString() })

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FilePathsConstant) {
            buffer.writeList(value.filePaths) { buffer.writeString(it) }
        }
    }

    override fun equals(other: Any?): Boolean = other is FilePathsConstant && other.filePaths == filePaths
    override fun hashCode(): Int = filePaths.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("FilePathsConstant (")
        printer.indent {
            print("filePaths = "); filePaths.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
