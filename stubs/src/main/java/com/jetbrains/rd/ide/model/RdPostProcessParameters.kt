// Stand-in for the backend protocol's post-processing parameters of an expanded project template (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdPostProcessParameters : IPrintable {
    companion object : IMarshaller<RdPostProcessParameters> {
        override val _type: KClass<RdPostProcessParameters> = RdPostProcessParameters::class
        override val id: RdId get() = RdId(-7663682774625050540L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPostProcessParameters = RdPostProcessParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPostProcessParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is RdPostProcessParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdPostProcessParameters ()")
    }
}
