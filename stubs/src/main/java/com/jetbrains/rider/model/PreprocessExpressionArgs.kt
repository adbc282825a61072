// Stand-in for the backend protocol's `PreprocessExpressionArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PreprocessExpressionArgs : IPrintable {
    companion object : IMarshaller<PreprocessExpressionArgs> {
        override val _type: KClass<PreprocessExpressionArgs> = PreprocessExpressionArgs::class
        override val id: RdId get() = RdId(9028672461313770580L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PreprocessExpressionArgs = PreprocessExpressionArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PreprocessExpressionArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is PreprocessExpressionArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PreprocessExpressionArgs ()")
    }
}
