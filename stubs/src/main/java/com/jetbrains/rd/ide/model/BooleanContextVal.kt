// Stand-in for the backend protocol's `BooleanContextVal` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BooleanContextVal : IPrintable {
    companion object : IMarshaller<BooleanContextVal> {
        override val _type: KClass<BooleanContextVal> = BooleanContextVal::class
        override val id: RdId get() = RdId(-2870660491892767385L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BooleanContextVal = BooleanContextVal()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BooleanContextVal) {}
    }

    override fun equals(other: Any?): Boolean = other is BooleanContextVal
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BooleanContextVal ()")
    }
}
