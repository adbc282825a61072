// Stand-in for the backend protocol's `MoveArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class MoveArgs : IPrintable {
    companion object : IMarshaller<MoveArgs> {
        override val _type: KClass<MoveArgs> = MoveArgs::class
        override val id: RdId get() = RdId(18425387471233L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveArgs = MoveArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is MoveArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("MoveArgs ()")
    }
}
