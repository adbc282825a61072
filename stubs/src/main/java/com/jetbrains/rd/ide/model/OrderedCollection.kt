// Stand-in for the IDE's rd model of the value of an ordered-collection option: its items in order.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readList
import com.jetbrains.rd.framework.writeList
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class OrderedCollection (
    val items: List<String>
) : IPrintable {
    companion object : IMarshaller<OrderedCollection> {
        override val _type: KClass<OrderedCollection> = OrderedCollection::class
        override val id: RdId get() = RdId(-4884528251396951484L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OrderedCollection {
            val items = buffer.readList { buffer.readString() }
            return OrderedCollection(items)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OrderedCollection) {
            buffer.writeList(value.items) { buffer.writeString(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("OrderedCollection (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
