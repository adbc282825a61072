// Stand-in for the backend protocol's `RdNuGetUpdateAllRequest` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetUpdateAllRequest : IPrintable {
    companion object : IMarshaller<RdNuGetUpdateAllRequest> {
        override val _type: KClass<RdNuGetUpdateAllRequest> = RdNuGetUpdateAllRequest::class
        override val id: RdId get() = RdId(7051456969668895969L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetUpdateAllRequest = RdNuGetUpdateAllRequest()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetUpdateAllRequest) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetUpdateAllRequest
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetUpdateAllRequest ()")
    }
}
