// Stand-in for the backend protocol's `RdExpandProjectTemplateCommand` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdExpandProjectTemplateCommand : IPrintable {
    companion object : IMarshaller<RdExpandProjectTemplateCommand> {
        override val _type: KClass<RdExpandProjectTemplateCommand> = RdExpandProjectTemplateCommand::class
        override val id: RdId get() = RdId(5013826403558141079L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateCommand = RdExpandProjectTemplateCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdExpandProjectTemplateCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdExpandProjectTemplateCommand ()")
    }
}
