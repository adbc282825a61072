// Stand-in for the backend protocol's command to add project dependencies to a solution filter (struct), written like the generated models; no file reads or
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

class AddDependenciesToSolutionFilterCommand : IPrintable {
    companion object : IMarshaller<AddDependenciesToSolutionFilterCommand> {
        override val _type: KClass<AddDependenciesToSolutionFilterCommand> = AddDependenciesToSolutionFilterCommand::class
        override val id: RdId get() = RdId(-688991711392156120L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddDependenciesToSolutionFilterCommand = AddDependenciesToSolutionFilterCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddDependenciesToSolutionFilterCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is AddDependenciesToSolutionFilterCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("AddDependenciesToSolutionFilterCommand ()")
    }
}
