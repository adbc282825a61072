// Stand-in for the backend protocol's command to unload projects (struct), written like the generated models; no file reads or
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

class UnloadCommand : IPrintable {
    companion object : IMarshaller<UnloadCommand> {
        override val _type: KClass<UnloadCommand> = UnloadCommand::class
        override val id: RdId get() = RdId(-1184389207999532551L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnloadCommand = UnloadCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnloadCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is UnloadCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("UnloadCommand ()")
    }
}
