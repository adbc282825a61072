// Stand-in for the backend protocol's command to remove project-model items (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdRemoveItemsCommand : IPrintable {
    companion object : IMarshaller<RdRemoveItemsCommand> {
        override val _type: KClass<RdRemoveItemsCommand> = RdRemoveItemsCommand::class
        override val id: RdId get() = RdId(-75693726603359084L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRemoveItemsCommand = RdRemoveItemsCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRemoveItemsCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdRemoveItemsCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdRemoveItemsCommand ()")
    }
}
