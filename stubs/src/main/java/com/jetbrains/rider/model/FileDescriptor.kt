// Stand-in for the backend protocol's file descriptor model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class FileDescriptor (
    val path: String
) : IPrintable {
    companion object : IMarshaller<FileDescriptor> {
        override val _type: KClass<FileDescriptor> = FileDescriptor::class
        override val id: RdId get() = RdId(-2225893463068827291L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FileDescriptor {
            val path = buffer.readString()
            return FileDescriptor(path)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FileDescriptor) {
            buffer.writeString(value.path)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("FileDescriptor (")
        printer.indent {
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
