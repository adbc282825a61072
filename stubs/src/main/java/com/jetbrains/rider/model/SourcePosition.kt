// Stand-in for the backend protocol's source position model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SourcePosition (
    val file: String,
    val line: Int
) : IPrintable {
    companion object : IMarshaller<SourcePosition> {
        override val _type: KClass<SourcePosition> = SourcePosition::class
        override val id: RdId get() = RdId(-1741534370552056295L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SourcePosition {
            val file = buffer.readString()
            val line = buffer.readInt()
            return SourcePosition(file, line)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SourcePosition) {
            buffer.writeString(value.file)
            buffer.writeInt(value.line)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SourcePosition (")
        printer.indent {
            print("file = "); file.print(printer); println()
            print("line = "); line.print(printer); println()
        }
        printer.print(")")
    }
}
