// Stand-in for the backend protocol's configuration of a static-analysis inspection (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class InspectionConfiguration : IPrintable {
    companion object : IMarshaller<InspectionConfiguration> {
        override val _type: KClass<InspectionConfiguration> = InspectionConfiguration::class
        override val id: RdId get() = RdId(-510524867327654321L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InspectionConfiguration = InspectionConfiguration()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InspectionConfiguration) {}
    }

    override fun equals(other: Any?): Boolean = other is InspectionConfiguration
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("InspectionConfiguration ()")
    }
}
