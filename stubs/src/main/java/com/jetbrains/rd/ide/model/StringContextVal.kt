// Stand-in for the backend protocol's `StringContextVal` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class StringContextVal : IPrintable {
    companion object : IMarshaller<StringContextVal> {
        override val _type: KClass<StringContextVal> = StringContextVal::class
        override val id: RdId get() = RdId(778144122879893526L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringContextVal = StringContextVal()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringContextVal) {}
    }

    override fun equals(other: Any?): Boolean = other is StringContextVal
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("StringContextVal ()")
    }
}
