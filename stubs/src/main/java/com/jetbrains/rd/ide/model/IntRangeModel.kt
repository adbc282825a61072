// Stand-in for the IDE's rd model of a range of ints: its start and end.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class IntRangeModel (
    val start: Int,
    val end: Int
) : IPrintable {
    companion object : IMarshaller<IntRangeModel> {
        override val _type: KClass<IntRangeModel> = IntRangeModel::class
        override val id: RdId get() = RdId(1390822195550484890L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntRangeModel {
            val start = buffer.readInt()
            val end = buffer.readInt()
            return IntRangeModel(start, end)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntRangeModel) {
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("IntRangeModel (")
        printer.indent {
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
}
