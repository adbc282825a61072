// Stand-in for the backend protocol's `ExtraVariable` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ExtraVariable : IPrintable {
    companion object : IMarshaller<ExtraVariable> {
        override val _type: KClass<ExtraVariable> = ExtraVariable::class
        override val id: RdId get() = RdId(4920471080749949273L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtraVariable = ExtraVariable()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtraVariable) {}
    }

    override fun equals(other: Any?): Boolean = other is ExtraVariable
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ExtraVariable ()")
    }
}
