// Stand-in for the backend protocol's `CommandDef` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CommandDef : IPrintable {
    companion object : IMarshaller<CommandDef> {
        override val _type: KClass<CommandDef> = CommandDef::class
        override val id: RdId get() = RdId(17442161537058093L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CommandDef = CommandDef()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CommandDef) {}
    }

    override fun equals(other: Any?): Boolean = other is CommandDef
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CommandDef ()")
    }
}
