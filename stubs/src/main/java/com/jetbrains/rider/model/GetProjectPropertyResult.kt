// Stand-in for the backend protocol's answer with one property of a runnable project (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetProjectPropertyResult : IPrintable {
    companion object : IMarshaller<GetProjectPropertyResult> {
        override val _type: KClass<GetProjectPropertyResult> = GetProjectPropertyResult::class
        override val id: RdId get() = RdId(785417227756831560L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetProjectPropertyResult = GetProjectPropertyResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetProjectPropertyResult) {}
    }

    override fun equals(other: Any?): Boolean = other is GetProjectPropertyResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetProjectPropertyResult ()")
    }
}
