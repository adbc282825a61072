// Stand-in for the backend protocol's `RdSearchArguments` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdSearchArguments : IPrintable {
    companion object : IMarshaller<RdSearchArguments> {
        override val _type: KClass<RdSearchArguments> = RdSearchArguments::class
        override val id: RdId get() = RdId(-2524071348079011799L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSearchArguments = RdSearchArguments()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSearchArguments) {}
    }

    override fun equals(other: Any?): Boolean = other is RdSearchArguments
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdSearchArguments ()")
    }
}
