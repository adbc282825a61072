// Stand-in for the backend protocol's `CalculateNamespaceParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CalculateNamespaceParameters : IPrintable {
    companion object : IMarshaller<CalculateNamespaceParameters> {
        override val _type: KClass<CalculateNamespaceParameters> = CalculateNamespaceParameters::class
        override val id: RdId get() = RdId(75954493372798482L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CalculateNamespaceParameters = CalculateNamespaceParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CalculateNamespaceParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is CalculateNamespaceParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CalculateNamespaceParameters ()")
    }
}
