// Stand-in for the backend protocol's progress of a static-analysis inspection run (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class InspectProgress : IPrintable {
    companion object : IMarshaller<InspectProgress> {
        override val _type: KClass<InspectProgress> = InspectProgress::class
        override val id: RdId get() = RdId(3513306278197224398L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectProgress = InspectProgress()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectProgress) {}
    }

    override fun equals(other: Any?): Boolean = other is InspectProgress
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("InspectProgress ()")
    }
}
