// Stand-in for the backend protocol's command to remove projects from a solution filter (struct), written like the generated models; no file reads or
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

class RemoveFromSolutionFilterCommand : IPrintable {
    companion object : IMarshaller<RemoveFromSolutionFilterCommand> {
        override val _type: KClass<RemoveFromSolutionFilterCommand> = RemoveFromSolutionFilterCommand::class
        override val id: RdId get() = RdId(-8950961285868805255L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RemoveFromSolutionFilterCommand = RemoveFromSolutionFilterCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RemoveFromSolutionFilterCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RemoveFromSolutionFilterCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RemoveFromSolutionFilterCommand ()")
    }
}
