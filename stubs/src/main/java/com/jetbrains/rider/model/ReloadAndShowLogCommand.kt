// Stand-in for the backend protocol's command to reload a project and show its log (struct), written like the generated models; no file reads or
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

class ReloadAndShowLogCommand : IPrintable {
    companion object : IMarshaller<ReloadAndShowLogCommand> {
        override val _type: KClass<ReloadAndShowLogCommand> = ReloadAndShowLogCommand::class
        override val id: RdId get() = RdId(8996974150500251087L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReloadAndShowLogCommand = ReloadAndShowLogCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReloadAndShowLogCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is ReloadAndShowLogCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ReloadAndShowLogCommand ()")
    }
}
