// Stand-in for the backend protocol's command to save a solution filter (struct), written like the generated models; no file reads or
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

class SaveAsSolutionFilterCommand : IPrintable {
    companion object : IMarshaller<SaveAsSolutionFilterCommand> {
        override val _type: KClass<SaveAsSolutionFilterCommand> = SaveAsSolutionFilterCommand::class
        override val id: RdId get() = RdId(2260499292405172312L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SaveAsSolutionFilterCommand = SaveAsSolutionFilterCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SaveAsSolutionFilterCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is SaveAsSolutionFilterCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SaveAsSolutionFilterCommand ()")
    }
}
