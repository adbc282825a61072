// The backend protocol's command to add items to the project model (struct), absent from the tree: written like the
// generated models from its callers, which build it from the items to add.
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

data class RdAddItemsCommand (
    val items: List<RdAddItemData>
) : RdProjectModelCommand(), IPrintable {
    companion object : IMarshaller<RdAddItemsCommand> {
        override val _type: KClass<RdAddItemsCommand> = RdAddItemsCommand::class
        override val id: RdId get() = RdId(-6704391567801785L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddItemsCommand {
            val items = buffer.readList { RdAddItemData.read(ctx, buffer) }
            return RdAddItemsCommand(items)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddItemsCommand) {
            buffer.writeList(value.items) { RdAddItemData.write(ctx, buffer, it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdAddItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
