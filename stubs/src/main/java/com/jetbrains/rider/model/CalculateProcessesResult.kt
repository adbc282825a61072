// Stand-in for the backend protocol's `CalculateProcessesResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CalculateProcessesResult : IPrintable {
    companion object : IMarshaller<CalculateProcessesResult> {
        override val _type: KClass<CalculateProcessesResult> = CalculateProcessesResult::class
        override val id: RdId get() = RdId(-3404138063398249273L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CalculateProcessesResult = CalculateProcessesResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CalculateProcessesResult) {}
    }

    override fun equals(other: Any?): Boolean = other is CalculateProcessesResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CalculateProcessesResult ()")
    }
}
