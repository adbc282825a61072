// Stand-in for the backend protocol's qualifier expression of a stream chain (the stream debugger) (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class QualifierExpression : IPrintable {
    companion object : IMarshaller<QualifierExpression> {
        override val _type: KClass<QualifierExpression> = QualifierExpression::class
        override val id: RdId get() = RdId(4094214287828239311L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QualifierExpression = QualifierExpression()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QualifierExpression) {}
    }

    override fun equals(other: Any?): Boolean = other is QualifierExpression
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("QualifierExpression ()")
    }
}
