// Stand-in for the debugger worker protocol's model of a breakpoint's id.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class BreakpointId (
    val id: Int
) : IPrintable {
    companion object : IMarshaller<BreakpointId> {
        override val _type: KClass<BreakpointId> = BreakpointId::class
        override val id: RdId get() = RdId(-1707997903051397985L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointId {
            val id = buffer.readInt()
            return BreakpointId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointId) {
            buffer.writeInt(value.id)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BreakpointId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
