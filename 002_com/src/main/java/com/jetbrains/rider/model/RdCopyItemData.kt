/*
 * Carries an item id and an optional custom name as a plain data value rather than a bindable
 * object, so no RdId of its own is written on the wire. The marshaller writes itemId and then
 * customName, and read takes them back in the same order. print renders both fields inside an
 * indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * As a data class, its equality and hashCode come from itemId and customName.
 */
data class RdCopyItemData (
    val itemId: Int,
    val customName: String?
) : IPrintable {
    //companion

    companion object : IMarshaller<RdCopyItemData> {
        override val _type: KClass<RdCopyItemData> = RdCopyItemData::class

        override val id: RdId get() = RdId(-8206200614373932489L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCopyItemData {
            val itemId = buffer.readInt()
            // readNullable pairs with writeNullable in write, so a null customName is read back as
            // null.
            val customName = buffer.readNullable { buffer.readString() }
            return RdCopyItemData(itemId, customName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCopyItemData)  {
            buffer.writeInt(value.itemId)
            buffer.writeNullable(value.customName) { buffer.writeString(it) }
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCopyItemData (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            print("customName = "); customName.print(printer); println()
        }
        printer.print(")")
    }
}
