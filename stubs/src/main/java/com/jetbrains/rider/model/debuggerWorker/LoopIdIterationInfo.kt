// Stand-in for the backend protocol's loop id iteration info model (struct), written like the generated models.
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
 * toString here is the data class default, such as LoopIdIterationInfo(loopId=1, iteration=4,
 * iterationCount=10), unlike rd's generated models, which print through PrettyPrinter.
 */
data class LoopIdIterationInfo (
    val loopId: Int,
    val iteration: Int,
    val iterationCount: Int
) : IPrintable {
    companion object : IMarshaller<LoopIdIterationInfo> {
        override val _type: KClass<LoopIdIterationInfo> = LoopIdIterationInfo::class
        override val id: RdId get() = RdId(-4481559637637677872L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LoopIdIterationInfo {
            val loopId = buffer.readInt()
            val iteration = buffer.readInt()
            val iterationCount = buffer.readInt()
            return LoopIdIterationInfo(loopId, iteration, iterationCount)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LoopIdIterationInfo) {
            buffer.writeInt(value.loopId)
            buffer.writeInt(value.iteration)
            buffer.writeInt(value.iterationCount)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("LoopIdIterationInfo (")
        printer.indent {
            print("loopId = "); loopId.print(printer); println()
            print("iteration = "); iteration.print(printer); println()
            print("iterationCount = "); iterationCount.print(printer); println()
        }
        printer.print(")")
    }
}
