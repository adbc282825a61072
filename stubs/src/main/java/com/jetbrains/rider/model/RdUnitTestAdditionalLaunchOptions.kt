// Stand-in for the backend protocol's `RdUnitTestAdditionalLaunchOptions` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestAdditionalLaunchOptions : IPrintable {
    companion object : IMarshaller<RdUnitTestAdditionalLaunchOptions> {
        override val _type: KClass<RdUnitTestAdditionalLaunchOptions> = RdUnitTestAdditionalLaunchOptions::class
        override val id: RdId get() = RdId(5001008337711032073L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestAdditionalLaunchOptions = RdUnitTestAdditionalLaunchOptions()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestAdditionalLaunchOptions) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestAdditionalLaunchOptions
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestAdditionalLaunchOptions ()")
    }
}
