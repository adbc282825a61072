// Stand-in for the backend protocol's default tab of the project properties editor (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdEditProjectPropertiesDefaultTab : IPrintable {
    companion object : IMarshaller<RdEditProjectPropertiesDefaultTab> {
        override val _type: KClass<RdEditProjectPropertiesDefaultTab> = RdEditProjectPropertiesDefaultTab::class
        override val id: RdId get() = RdId(8035422954917572881L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditProjectPropertiesDefaultTab = RdEditProjectPropertiesDefaultTab()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditProjectPropertiesDefaultTab) {}
    }

    override fun equals(other: Any?): Boolean = other is RdEditProjectPropertiesDefaultTab
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdEditProjectPropertiesDefaultTab ()")
    }
}
