// Stand-in for the backend protocol's file system path model (struct), written like the generated models.
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdFileSystemPath (
    val path: String
) : IPrintable {
    companion object : IMarshaller<RdFileSystemPath> {
        override val _type: KClass<RdFileSystemPath> = RdFileSystemPath::class
        override val id: RdId get() = RdId(2905392077631625382L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileSystemPath {
            val path = buffer.readString()
            return RdFileSystemPath(path)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileSystemPath) {
            buffer.writeString(value.path)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdFileSystemPath (")
        printer.indent {
            print("path = "); path.print(printer); println()
        }
        printer.print(")")
    }
}
