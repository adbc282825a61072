// Stand-in for the backend protocol's scope of a static-analysis run (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ScopeDef : IPrintable {
    companion object : IMarshaller<ScopeDef> {
        override val _type: KClass<ScopeDef> = ScopeDef::class
        override val id: RdId get() = RdId(18579623894596L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ScopeDef = ScopeDef()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ScopeDef) {}
    }

    override fun equals(other: Any?): Boolean = other is ScopeDef
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ScopeDef ()")
    }
}
