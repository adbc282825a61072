// Stand-in for the debugger worker protocol's model of the coordinates of a cell of a collection shown as a table: its row and column.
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
 * toString here is the data class default, such as GetDebuggerCollectionCellArg(row=2, column=3),
 * unlike rd's generated models, which print through PrettyPrinter.
 */
data class GetDebuggerCollectionCellArg (
    val row: Int,
    val column: Int
) : IPrintable {
    companion object : IMarshaller<GetDebuggerCollectionCellArg> {
        override val _type: KClass<GetDebuggerCollectionCellArg> = GetDebuggerCollectionCellArg::class
        override val id: RdId get() = RdId(-2936199429282604558L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetDebuggerCollectionCellArg {
            val row = buffer.readInt()
            val column = buffer.readInt()
            return GetDebuggerCollectionCellArg(row, column)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetDebuggerCollectionCellArg) {
            buffer.writeInt(value.row)
            buffer.writeInt(value.column)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("GetDebuggerCollectionCellArg (")
        printer.indent {
            print("row = "); row.print(printer); println()
            print("column = "); column.print(printer); println()
        }
        printer.print(")")
    }
}
