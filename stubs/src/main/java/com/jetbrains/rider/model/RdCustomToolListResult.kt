// Stand-in for the backend protocol's list of a project item's custom tools (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdCustomToolListResult : IPrintable {
    companion object : IMarshaller<RdCustomToolListResult> {
        override val _type: KClass<RdCustomToolListResult> = RdCustomToolListResult::class
        override val id: RdId get() = RdId(-6629784252205605591L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCustomToolListResult = RdCustomToolListResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCustomToolListResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdCustomToolListResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdCustomToolListResult ()")
    }
}
