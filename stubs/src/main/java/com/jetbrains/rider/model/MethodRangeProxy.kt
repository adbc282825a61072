// Stand-in for the backend protocol's method range proxy model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class MethodRangeProxy (
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    companion object : IMarshaller<MethodRangeProxy> {
        override val _type: KClass<MethodRangeProxy> = MethodRangeProxy::class
        override val id: RdId get() = RdId(4285128346271055652L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MethodRangeProxy {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return MethodRangeProxy(startOffset, endOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MethodRangeProxy) {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MethodRangeProxy (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
