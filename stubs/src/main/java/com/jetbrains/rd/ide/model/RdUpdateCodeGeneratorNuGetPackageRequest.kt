// Stand-in for the backend protocol's `RdUpdateCodeGeneratorNuGetPackageRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUpdateCodeGeneratorNuGetPackageRequest : IPrintable {
    companion object : IMarshaller<RdUpdateCodeGeneratorNuGetPackageRequest> {
        override val _type: KClass<RdUpdateCodeGeneratorNuGetPackageRequest> = RdUpdateCodeGeneratorNuGetPackageRequest::class
        override val id: RdId get() = RdId(-6067098064163430656L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUpdateCodeGeneratorNuGetPackageRequest = RdUpdateCodeGeneratorNuGetPackageRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUpdateCodeGeneratorNuGetPackageRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUpdateCodeGeneratorNuGetPackageRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUpdateCodeGeneratorNuGetPackageRequest ()")
    }
}
