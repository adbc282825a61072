// Stand-in for the backend protocol's delegate location model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * Read takes the file string and then the line int, the same order write uses. The two calls must
 * stay paired or later fields come out shifted.
 */
data class DelegateLocation (
    val file: String,
    val line: Int
) : IPrintable {
    companion object : IMarshaller<DelegateLocation> {
        override val _type: KClass<DelegateLocation> = DelegateLocation::class
        override val id: RdId get() = RdId(-2712659815760679529L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DelegateLocation {
            val file = buffer.readString()
            val line = buffer.readInt()
            return DelegateLocation(file, line)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DelegateLocation) {
            buffer.writeString(value.file)
            buffer.writeInt(value.line)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("DelegateLocation (")
        printer.indent {
            print("file = "); file.print(printer); println()
            print("line = "); line.print(printer); println()
        }
        printer.print(")")
    }
}
