// Stand-in for the backend protocol's meta item model (struct), written like the generated models.
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class MetaItem (
    val key: String,
    val value: String
) : IPrintable {
    companion object : IMarshaller<MetaItem> {
        override val _type: KClass<MetaItem> = MetaItem::class
        override val id: RdId get() = RdId(1322958230985870987L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MetaItem {
            val key = buffer.readString()
            val value = buffer.readString()
            return MetaItem(key, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MetaItem) {
            buffer.writeString(value.key)
            buffer.writeString(value.value)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MetaItem (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
