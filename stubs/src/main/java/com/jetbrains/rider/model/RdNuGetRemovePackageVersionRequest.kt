// Stand-in for the backend protocol's `RdNuGetRemovePackageVersionRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetRemovePackageVersionRequest : IPrintable {
    companion object : IMarshaller<RdNuGetRemovePackageVersionRequest> {
        override val _type: KClass<RdNuGetRemovePackageVersionRequest> = RdNuGetRemovePackageVersionRequest::class
        override val id: RdId get() = RdId(186605742605460111L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRemovePackageVersionRequest = RdNuGetRemovePackageVersionRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRemovePackageVersionRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetRemovePackageVersionRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetRemovePackageVersionRequest ()")
    }
}
