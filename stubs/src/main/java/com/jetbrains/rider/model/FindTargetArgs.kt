// Stand-in for the backend protocol's `FindTargetArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FindTargetArgs : IPrintable {
    companion object : IMarshaller<FindTargetArgs> {
        override val _type: KClass<FindTargetArgs> = FindTargetArgs::class
        override val id: RdId get() = RdId(-1047748152349625446L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindTargetArgs = FindTargetArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindTargetArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is FindTargetArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FindTargetArgs ()")
    }
}
