// Stand-in for the backend protocol's model of one value a combo-box property item offers: the value and the text shown for it.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdEditPropertyItemComboBoxValue (
    val value: String,
    val presentableText: String
) : IPrintable {
    companion object : IMarshaller<RdEditPropertyItemComboBoxValue> {
        override val _type: KClass<RdEditPropertyItemComboBoxValue> = RdEditPropertyItemComboBoxValue::class
        override val id: RdId get() = RdId(-6375432401160430983L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemComboBoxValue {
            val value = buffer.readString()
            val presentableText = buffer.readString()
            return RdEditPropertyItemComboBoxValue(value, presentableText)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemComboBoxValue) {
            buffer.writeString(value.value)
            buffer.writeString(value.presentableText)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemComboBoxValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("presentableText = "); presentableText.print(printer); println()
        }
        printer.print(")")
    }
}
