// Stand-in for the backend protocol's `GetTypeRepresentationForDFAArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetTypeRepresentationForDFAArg : IPrintable {
    companion object : IMarshaller<GetTypeRepresentationForDFAArg> {
        override val _type: KClass<GetTypeRepresentationForDFAArg> = GetTypeRepresentationForDFAArg::class
        override val id: RdId get() = RdId(-6124887313662568266L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetTypeRepresentationForDFAArg = GetTypeRepresentationForDFAArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetTypeRepresentationForDFAArg) {}
    }

    override fun equals(other: Any?): Boolean = other is GetTypeRepresentationForDFAArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetTypeRepresentationForDFAArg ()")
    }
}
