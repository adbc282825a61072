// Stand-in for the backend protocol's `GetTypeRepresentationForDFAResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetTypeRepresentationForDFAResult : IPrintable {
    companion object : IMarshaller<GetTypeRepresentationForDFAResult> {
        override val _type: KClass<GetTypeRepresentationForDFAResult> = GetTypeRepresentationForDFAResult::class
        override val id: RdId get() = RdId(8674415813788536253L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetTypeRepresentationForDFAResult = GetTypeRepresentationForDFAResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetTypeRepresentationForDFAResult) {}
    }

    override fun equals(other: Any?): Boolean = other is GetTypeRepresentationForDFAResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetTypeRepresentationForDFAResult ()")
    }
}
