// Stand-in for the backend protocol's `RdProjectTemplate` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdProjectTemplate : IPrintable {
    companion object : IMarshaller<RdProjectTemplate> {
        override val _type: KClass<RdProjectTemplate> = RdProjectTemplate::class
        override val id: RdId get() = RdId(-8194086517784470962L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplate = RdProjectTemplate()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplate) {}
    }

    override fun equals(other: Any?): Boolean = other is RdProjectTemplate
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdProjectTemplate ()")
    }
}
