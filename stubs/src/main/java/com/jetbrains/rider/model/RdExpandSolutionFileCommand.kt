// Stand-in for the backend protocol's `RdExpandSolutionFileCommand` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdExpandSolutionFileCommand : IPrintable {
    companion object : IMarshaller<RdExpandSolutionFileCommand> {
        override val _type: KClass<RdExpandSolutionFileCommand> = RdExpandSolutionFileCommand::class
        override val id: RdId get() = RdId(5336589877964628951L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSolutionFileCommand = RdExpandSolutionFileCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSolutionFileCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdExpandSolutionFileCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdExpandSolutionFileCommand ()")
    }
}
