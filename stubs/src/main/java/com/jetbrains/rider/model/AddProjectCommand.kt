// Stand-in for the backend protocol's command to add a project to the solution (struct), written like the generated models; no file reads or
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

class AddProjectCommand : IPrintable {
    companion object : IMarshaller<AddProjectCommand> {
        override val _type: KClass<AddProjectCommand> = AddProjectCommand::class
        override val id: RdId get() = RdId(-5595966562178872032L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddProjectCommand = AddProjectCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddProjectCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is AddProjectCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("AddProjectCommand ()")
    }
}
