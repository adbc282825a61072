// Stand-in for the IDE's rd model of the value of a flags option: the bits that are set.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class FlaggedEnumOptionValue (
    val value: Int
) : IPrintable {
    companion object : IMarshaller<FlaggedEnumOptionValue> {
        override val _type: KClass<FlaggedEnumOptionValue> = FlaggedEnumOptionValue::class
        override val id: RdId get() = RdId(8461749847795528580L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FlaggedEnumOptionValue {
            val value = buffer.readInt()
            return FlaggedEnumOptionValue(value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FlaggedEnumOptionValue) {
            buffer.writeInt(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("FlaggedEnumOptionValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
