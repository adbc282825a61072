// Stand-in for the backend protocol's source position proxy model (struct), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SourcePositionProxy (
    val file: String,
    val line: Int,
    val column: Int
) : IPrintable {
    companion object : IMarshaller<SourcePositionProxy> {
        override val _type: KClass<SourcePositionProxy> = SourcePositionProxy::class
        override val id: RdId get() = RdId(3648651851792111245L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SourcePositionProxy {
            val file = buffer.readString()
            val line = buffer.readInt()
            val column = buffer.readInt()
            return SourcePositionProxy(file, line, column)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SourcePositionProxy) {
            buffer.writeString(value.file)
            buffer.writeInt(value.line)
            buffer.writeInt(value.column)
        }
    }

    /**
     * Being a data class, this stub's toString is Kotlin's own form; rd-generated models instead
     * render toString through this print method.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("SourcePositionProxy (")
        printer.indent {
            print("file = "); file.print(printer); println()
            print("line = "); line.print(printer); println()
            print("column = "); column.print(printer); println()
        }
        printer.print(")")
    }
}
