// Stand-in for the backend protocol's command to save the solution under another name (struct), written like the generated models; no file reads or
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

class SaveSolutionAsCommand : IPrintable {
    companion object : IMarshaller<SaveSolutionAsCommand> {
        override val _type: KClass<SaveSolutionAsCommand> = SaveSolutionAsCommand::class
        override val id: RdId get() = RdId(5341971651326626544L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SaveSolutionAsCommand = SaveSolutionAsCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SaveSolutionAsCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is SaveSolutionAsCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SaveSolutionAsCommand ()")
    }
}
