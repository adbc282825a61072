// Stand-in for the backend protocol's `FindTargetsInRangeArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FindTargetsInRangeArgs : IPrintable {
    companion object : IMarshaller<FindTargetsInRangeArgs> {
        override val _type: KClass<FindTargetsInRangeArgs> = FindTargetsInRangeArgs::class
        override val id: RdId get() = RdId(-5246252226428840129L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindTargetsInRangeArgs = FindTargetsInRangeArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindTargetsInRangeArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is FindTargetsInRangeArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FindTargetsInRangeArgs ()")
    }
}
