// Stand-in for the backend protocol's `RdLanguage` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdLanguage : IPrintable {
    companion object : IMarshaller<RdLanguage> {
        override val _type: KClass<RdLanguage> = RdLanguage::class
        override val id: RdId get() = RdId(17828455867995165L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLanguage = RdLanguage()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLanguage) {}
    }

    override fun equals(other: Any?): Boolean = other is RdLanguage
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdLanguage ()")
    }
}
