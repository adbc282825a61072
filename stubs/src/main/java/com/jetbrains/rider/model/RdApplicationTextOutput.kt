// Stand-in for the backend protocol's `RdApplicationTextOutput` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdApplicationTextOutput : IPrintable {
    companion object : IMarshaller<RdApplicationTextOutput> {
        override val _type: KClass<RdApplicationTextOutput> = RdApplicationTextOutput::class
        override val id: RdId get() = RdId(2544368884969331033L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdApplicationTextOutput = RdApplicationTextOutput()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdApplicationTextOutput) {}
    }

    override fun equals(other: Any?): Boolean = other is RdApplicationTextOutput
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdApplicationTextOutput ()")
    }
}
