// Stand-in for the backend protocol's command to update a web reference (struct), written like the generated models; no file reads or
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

class RdUpdateWebReferenceCommand : IPrintable {
    companion object : IMarshaller<RdUpdateWebReferenceCommand> {
        override val _type: KClass<RdUpdateWebReferenceCommand> = RdUpdateWebReferenceCommand::class
        override val id: RdId get() = RdId(463068845426542406L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdateWebReferenceCommand = RdUpdateWebReferenceCommand()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdateWebReferenceCommand) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUpdateWebReferenceCommand
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUpdateWebReferenceCommand ()")
    }
}
