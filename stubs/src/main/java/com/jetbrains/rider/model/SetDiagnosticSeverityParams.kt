// Stand-in for the backend protocol's `SetDiagnosticSeverityParams` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class SetDiagnosticSeverityParams : IPrintable {
    companion object : IMarshaller<SetDiagnosticSeverityParams> {
        override val _type: KClass<SetDiagnosticSeverityParams> = SetDiagnosticSeverityParams::class
        override val id: RdId get() = RdId(7763299361284787417L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SetDiagnosticSeverityParams = SetDiagnosticSeverityParams()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SetDiagnosticSeverityParams) {}
    }

    override fun equals(other: Any?): Boolean = other is SetDiagnosticSeverityParams
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("SetDiagnosticSeverityParams ()")
    }
}
