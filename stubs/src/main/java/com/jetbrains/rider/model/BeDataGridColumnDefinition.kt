// Stand-in for the backend protocol's be data grid column definition model (struct), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class BeDataGridColumnDefinition (
    val name: String,
    val width: Int
) : IPrintable {
    companion object : IMarshaller<BeDataGridColumnDefinition> {
        override val _type: KClass<BeDataGridColumnDefinition> = BeDataGridColumnDefinition::class
        override val id: RdId get() = RdId(-3888432923765892029L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeDataGridColumnDefinition {
            val name = buffer.readString()
            val width = buffer.readInt()
            return BeDataGridColumnDefinition(name, width)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeDataGridColumnDefinition) {
            buffer.writeString(value.name)
            buffer.writeInt(value.width)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BeDataGridColumnDefinition (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("width = "); width.print(printer); println()
        }
        printer.print(")")
    }
}
