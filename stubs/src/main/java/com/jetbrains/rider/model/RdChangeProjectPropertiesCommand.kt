// Stand-in for the backend protocol's command to change a project's properties (struct), written like the generated models; no file reads or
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

class RdChangeProjectPropertiesCommand : IPrintable {
    companion object : IMarshaller<RdChangeProjectPropertiesCommand> {
        override val _type: KClass<RdChangeProjectPropertiesCommand> = RdChangeProjectPropertiesCommand::class
        override val id: RdId get() = RdId(-1311719851926488236L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdChangeProjectPropertiesCommand = RdChangeProjectPropertiesCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdChangeProjectPropertiesCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdChangeProjectPropertiesCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdChangeProjectPropertiesCommand ()")
    }
}
