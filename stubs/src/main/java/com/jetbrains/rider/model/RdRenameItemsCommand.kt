// Stand-in for the backend protocol's command to rename project-model items (struct), written like the generated
// models from its callers, which build it from the renames.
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

data class RdRenameItemsCommand (
    val items: List<RdRenameItemData>
) : RdProjectModelCommand(), IPrintable {
    companion object : IMarshaller<RdRenameItemsCommand> {
        override val _type: KClass<RdRenameItemsCommand> = RdRenameItemsCommand::class
        override val id: RdId get() = RdId(-6253146214823705522L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameItemsCommand {
            val items = buffer.readList { RdRenameItemData.read(ctx, buffer) }
            return RdRenameItemsCommand(items)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameItemsCommand) {
            buffer.writeList(value.items) { RdRenameItemData.write(ctx, buffer, it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdRenameItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
