// Stand-in for the backend protocol's `GetFileNameParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetFileNameParameters : IPrintable {
    companion object : IMarshaller<GetFileNameParameters> {
        override val _type: KClass<GetFileNameParameters> = GetFileNameParameters::class
        override val id: RdId get() = RdId(-6368988714037564652L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetFileNameParameters = GetFileNameParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetFileNameParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is GetFileNameParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetFileNameParameters ()")
    }
}
