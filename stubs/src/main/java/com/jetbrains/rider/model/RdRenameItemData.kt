// Stand-in for the backend protocol's rename of one project-model item (struct), written like the generated models
// from its callers, which build it from the item's id and its new name.
package com.jetbrains.rider.model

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

data class RdRenameItemData (
    val id: Int,
    val newName: String
) : IPrintable {
    companion object : IMarshaller<RdRenameItemData> {
        override val _type: KClass<RdRenameItemData> = RdRenameItemData::class
        override val id: RdId get() = RdId(-1570191478896299072L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameItemData {
            val id = buffer.readInt()
            val newName = buffer.readString()
            return RdRenameItemData(id, newName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameItemData) {
            buffer.writeInt(value.id)
            buffer.writeString(value.newName)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdRenameItemData (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("newName = "); newName.print(printer); println()
        }
        printer.print(")")
    }
}
