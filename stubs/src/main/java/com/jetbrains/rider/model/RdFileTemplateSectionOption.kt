// Stand-in for the backend protocol's `RdFileTemplateSectionOption` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdFileTemplateSectionOption : IPrintable {
    companion object : IMarshaller<RdFileTemplateSectionOption> {
        override val _type: KClass<RdFileTemplateSectionOption> = RdFileTemplateSectionOption::class
        override val id: RdId get() = RdId(-5407295892061024481L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileTemplateSectionOption = RdFileTemplateSectionOption()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileTemplateSectionOption) {}
    }

    override fun equals(other: Any?): Boolean = other is RdFileTemplateSectionOption
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdFileTemplateSectionOption ()")
    }
}
