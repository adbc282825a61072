// Stand-in for the backend protocol's setting value model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class SettingValue (
    val key: String,
    val value: String
) : IPrintable {
    companion object : IMarshaller<SettingValue> {
        override val _type: KClass<SettingValue> = SettingValue::class
        override val id: RdId get() = RdId(-1437923601300076280L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingValue {
            val key = buffer.readString()
            val value = buffer.readString()
            return SettingValue(key, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingValue) {
            buffer.writeString(value.key)
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SettingValue (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
