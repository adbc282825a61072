// Stand-in for the backend protocol's command to update a project-model item's properties (struct), written like the generated models; no file reads or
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

class RdUpdateItemPropertiesCommand : IPrintable {
    companion object : IMarshaller<RdUpdateItemPropertiesCommand> {
        override val _type: KClass<RdUpdateItemPropertiesCommand> = RdUpdateItemPropertiesCommand::class
        override val id: RdId get() = RdId(-6958871576287609449L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdateItemPropertiesCommand = RdUpdateItemPropertiesCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdateItemPropertiesCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUpdateItemPropertiesCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUpdateItemPropertiesCommand ()")
    }
}
