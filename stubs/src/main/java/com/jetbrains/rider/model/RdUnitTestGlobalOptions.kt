// Stand-in for the backend protocol's `RdUnitTestGlobalOptions` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestGlobalOptions : IPrintable {
    companion object : IMarshaller<RdUnitTestGlobalOptions> {
        override val _type: KClass<RdUnitTestGlobalOptions> = RdUnitTestGlobalOptions::class
        override val id: RdId get() = RdId(-8639422030252164032L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestGlobalOptions = RdUnitTestGlobalOptions()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestGlobalOptions) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestGlobalOptions
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestGlobalOptions ()")
    }
}
