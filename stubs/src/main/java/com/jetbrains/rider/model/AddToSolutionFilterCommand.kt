// Stand-in for the backend protocol's command to add projects to a solution filter (struct), written like the generated models; no file reads or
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

class AddToSolutionFilterCommand : IPrintable {
    companion object : IMarshaller<AddToSolutionFilterCommand> {
        override val _type: KClass<AddToSolutionFilterCommand> = AddToSolutionFilterCommand::class
        override val id: RdId get() = RdId(-4231740228071365487L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddToSolutionFilterCommand = AddToSolutionFilterCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddToSolutionFilterCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is AddToSolutionFilterCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("AddToSolutionFilterCommand ()")
    }
}
