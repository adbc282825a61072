// Stand-in for the IDE's rd model of one possible value of an enum option: its name and its number.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class EnumWithValue (
    val name: String,
    val value: Int
) : IPrintable {
    companion object : IMarshaller<EnumWithValue> {
        override val _type: KClass<EnumWithValue> = EnumWithValue::class
        override val id: RdId get() = RdId(1027881545081592459L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EnumWithValue {
            val name = buffer.readString()
            val value = buffer.readInt()
            return EnumWithValue(name, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EnumWithValue) {
            buffer.writeString(value.name)
            buffer.writeInt(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("EnumWithValue (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
