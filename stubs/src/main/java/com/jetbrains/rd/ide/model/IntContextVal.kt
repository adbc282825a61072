// Stand-in for the backend protocol's `IntContextVal` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class IntContextVal : IPrintable {
    companion object : IMarshaller<IntContextVal> {
        override val _type: KClass<IntContextVal> = IntContextVal::class
        override val id: RdId get() = RdId(7815807401980609262L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntContextVal = IntContextVal()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntContextVal) {}
    }

    override fun equals(other: Any?): Boolean = other is IntContextVal
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("IntContextVal ()")
    }
}
