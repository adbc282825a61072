// Stand-in for the backend protocol's `ExpandRazorRangeParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ExpandRazorRangeParameters : IPrintable {
    companion object : IMarshaller<ExpandRazorRangeParameters> {
        override val _type: KClass<ExpandRazorRangeParameters> = ExpandRazorRangeParameters::class
        override val id: RdId get() = RdId(8631702445819352582L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExpandRazorRangeParameters = ExpandRazorRangeParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExpandRazorRangeParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is ExpandRazorRangeParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ExpandRazorRangeParameters ()")
    }
}
