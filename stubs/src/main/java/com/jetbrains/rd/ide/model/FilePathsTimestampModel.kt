// Stand-in for the backend protocol's `FilePathsTimestampModel` (an action's timestamp: the paths of the files it acts
// on), written like the generated models.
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

class FilePathsTimestampModel(
    val filePaths: List<String>
) : ActionTimestampModel() {
    companion object : IMarshaller<FilePathsTimestampModel> {
        override val _type: KClass<FilePathsTimestampModel> = FilePathsTimestampModel::class
        override val id: RdId get() = RdId(8768618901111295890L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FilePathsTimestampModel =
            FilePathsTimestampModel(buffer.readList { buffer.readString() })

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FilePathsTimestampModel) {
            buffer.writeList(value.filePaths) { buffer.writeString(it) }
        }
    }

    override fun equals(other: Any?): Boolean = other is FilePathsTimestampModel && other.filePaths == filePaths
    override fun hashCode(): Int = filePaths.hashCode()

    override fun print(printer: PrettyPrinter) {
        printer.println("FilePathsTimestampModel (")
        printer.indent {
            print("filePaths = "); filePaths.print(printer); println()
        }
        printer.print(")")
    }

    override fun toString(): String = PrettyPrinter().singleLine().also { print(it) }.toString()
}
