// Stand-in for the backend protocol's arguments of a new call hierarchy session (struct), written like the generated
// models: the action's data context, of which the file and the caret's offset go over the wire.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.ide.model.RdDataContextModel
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

data class RdCallHierarchySessionStartArgs(
    val dataContext: RdDataContextModel
) : IPrintable {
    companion object : IMarshaller<RdCallHierarchySessionStartArgs> {
        override val _type: KClass<RdCallHierarchySessionStartArgs> = RdCallHierarchySessionStartArgs::class
        override val id: RdId get() = RdId(-2170394520389716436L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCallHierarchySessionStartArgs {
            val filePath = buffer.readNullable { buffer.readString() }
            val caretOffset = buffer.readNullable { buffer.readInt() }
            return RdCallHierarchySessionStartArgs(RdDataContextModel(filePath, caretOffset))
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCallHierarchySessionStartArgs) {
            buffer.writeNullable(value.dataContext.filePath) { buffer.writeString(it) }
            buffer.writeNullable(value.dataContext.caretOffset) { buffer.writeInt(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCallHierarchySessionStartArgs (")
        printer.indent {
            print("dataContext = "); dataContext.print(printer); println()
        }
        printer.print(")")
    }
}
