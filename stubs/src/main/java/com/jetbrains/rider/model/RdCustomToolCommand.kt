// Stand-in for the backend protocol's command naming a project item's custom tool (struct), written like the generated models; no file reads or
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

class RdCustomToolCommand : IPrintable {
    companion object : IMarshaller<RdCustomToolCommand> {
        override val _type: KClass<RdCustomToolCommand> = RdCustomToolCommand::class
        override val id: RdId get() = RdId(3194876620559194941L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCustomToolCommand = RdCustomToolCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCustomToolCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdCustomToolCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdCustomToolCommand ()")
    }
}
