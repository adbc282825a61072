// Stand-in for the backend protocol's `FindUsagesArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class FindUsagesArgs : IPrintable {
    companion object : IMarshaller<FindUsagesArgs> {
        override val _type: KClass<FindUsagesArgs> = FindUsagesArgs::class
        override val id: RdId get() = RdId(-1047706828404154245L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindUsagesArgs = FindUsagesArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindUsagesArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is FindUsagesArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("FindUsagesArgs ()")
    }
}
