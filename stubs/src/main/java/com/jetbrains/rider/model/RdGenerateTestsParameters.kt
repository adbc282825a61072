// Stand-in for the backend protocol's `RdGenerateTestsParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdGenerateTestsParameters : IPrintable {
    companion object : IMarshaller<RdGenerateTestsParameters> {
        override val _type: KClass<RdGenerateTestsParameters> = RdGenerateTestsParameters::class
        override val id: RdId get() = RdId(-6614243469714498223L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGenerateTestsParameters = RdGenerateTestsParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGenerateTestsParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is RdGenerateTestsParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdGenerateTestsParameters ()")
    }
}
