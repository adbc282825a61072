// Stand-in for the IDE's rd model of an error in a suggested text: its range and message.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class CorrectnessError (
    val range: IntRangeModel,
    val message: String
) : IPrintable {
    companion object : IMarshaller<CorrectnessError> {
        override val _type: KClass<CorrectnessError> = CorrectnessError::class
        override val id: RdId get() = RdId(4578245825509744010L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CorrectnessError {
            val range = IntRangeModel.read(ctx, buffer)
            val message = buffer.readString()
            return CorrectnessError(range, message)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CorrectnessError) {
            IntRangeModel.write(ctx, buffer, value.range)
            buffer.writeString(value.message)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CorrectnessError (")
        printer.indent {
            print("range = "); range.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}
