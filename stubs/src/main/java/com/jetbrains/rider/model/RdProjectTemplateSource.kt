// Stand-in for the backend protocol's `RdProjectTemplateSource` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdProjectTemplateSource : IPrintable {
    companion object : IMarshaller<RdProjectTemplateSource> {
        override val _type: KClass<RdProjectTemplateSource> = RdProjectTemplateSource::class
        override val id: RdId get() = RdId(-5375249398149972983L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateSource = RdProjectTemplateSource()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateSource) {}
    }

    override fun equals(other: Any?): Boolean = other is RdProjectTemplateSource
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdProjectTemplateSource ()")
    }
}
