// Stand-in for the backend protocol's command to reload projects (struct), written like the generated models; no file reads or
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

class ReloadCommand : IPrintable {
    companion object : IMarshaller<ReloadCommand> {
        override val _type: KClass<ReloadCommand> = ReloadCommand::class
        override val id: RdId get() = RdId(-3776053851432825313L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReloadCommand = ReloadCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReloadCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is ReloadCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ReloadCommand ()")
    }
}
