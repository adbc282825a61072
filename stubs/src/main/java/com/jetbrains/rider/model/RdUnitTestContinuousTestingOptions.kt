// Stand-in for the backend protocol's `RdUnitTestContinuousTestingOptions` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestContinuousTestingOptions : IPrintable {
    companion object : IMarshaller<RdUnitTestContinuousTestingOptions> {
        override val _type: KClass<RdUnitTestContinuousTestingOptions> = RdUnitTestContinuousTestingOptions::class
        override val id: RdId get() = RdId(2981159830393792376L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestContinuousTestingOptions = RdUnitTestContinuousTestingOptions()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestContinuousTestingOptions) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestContinuousTestingOptions
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestContinuousTestingOptions ()")
    }
}
