// Stand-in for the IDE's debugger protocol request for a stack's frames: the index of the first frame asked for.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class ComputeFramesArg (
    val firstFrameIndex: Int
) : IPrintable {
    companion object : IMarshaller<ComputeFramesArg> {
        override val _type: KClass<ComputeFramesArg> = ComputeFramesArg::class
        override val id: RdId get() = RdId(-1305286361208707493L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFramesArg = ComputeFramesArg(buffer.readInt())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFramesArg) {
            buffer.writeInt(value.firstFrameIndex)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ComputeFramesArg (")
        printer.indent {
            print("firstFrameIndex = "); firstFrameIndex.print(printer); println()
        }
        printer.print(")")
    }
}
