// Stand-in for the backend protocol's document position model (struct), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdDocumentPosition (
    val line: Int,
    val column: Int
) : IPrintable {
    companion object : IMarshaller<RdDocumentPosition> {
        override val _type: KClass<RdDocumentPosition> = RdDocumentPosition::class
        override val id: RdId get() = RdId(-1046378077070085548L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDocumentPosition {
            val line = buffer.readInt()
            val column = buffer.readInt()
            return RdDocumentPosition(line, column)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDocumentPosition) {
            buffer.writeInt(value.line)
            buffer.writeInt(value.column)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdDocumentPosition (")
        printer.indent {
            print("line = "); line.print(printer); println()
            print("column = "); column.print(printer); println()
        }
        printer.print(")")
    }
}
