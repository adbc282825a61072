// Stand-in for the backend protocol's `RdUnitTestNavigateArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestNavigateArgs : IPrintable {
    companion object : IMarshaller<RdUnitTestNavigateArgs> {
        override val _type: KClass<RdUnitTestNavigateArgs> = RdUnitTestNavigateArgs::class
        override val id: RdId get() = RdId(-2489881443931730295L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestNavigateArgs = RdUnitTestNavigateArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestNavigateArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestNavigateArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestNavigateArgs ()")
    }
}
