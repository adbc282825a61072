// Stand-in for the backend protocol's loop id iteration model (struct), written like the generated models.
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
 * toString here is the data class default, such as LoopIdIteration(loopId=1, iteration=4), unlike
 * rd's generated models, which print through PrettyPrinter.
 */
data class LoopIdIteration (
    val loopId: Int,
    val iteration: Int
) : IPrintable {
    companion object : IMarshaller<LoopIdIteration> {
        override val _type: KClass<LoopIdIteration> = LoopIdIteration::class
        override val id: RdId get() = RdId(-558780433742210621L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LoopIdIteration {
            val loopId = buffer.readInt()
            val iteration = buffer.readInt()
            return LoopIdIteration(loopId, iteration)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LoopIdIteration) {
            buffer.writeInt(value.loopId)
            buffer.writeInt(value.iteration)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("LoopIdIteration (")
        printer.indent {
            print("loopId = "); loopId.print(printer); println()
            print("iteration = "); iteration.print(printer); println()
        }
        printer.print(")")
    }
}
