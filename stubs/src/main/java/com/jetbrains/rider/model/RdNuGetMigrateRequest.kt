// Stand-in for the backend protocol's `RdNuGetMigrateRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetMigrateRequest : IPrintable {
    companion object : IMarshaller<RdNuGetMigrateRequest> {
        override val _type: KClass<RdNuGetMigrateRequest> = RdNuGetMigrateRequest::class
        override val id: RdId get() = RdId(-8553829599597332882L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetMigrateRequest = RdNuGetMigrateRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetMigrateRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetMigrateRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetMigrateRequest ()")
    }
}
