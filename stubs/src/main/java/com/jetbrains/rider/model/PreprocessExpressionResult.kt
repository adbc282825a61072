// Stand-in for the backend protocol's `PreprocessExpressionResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PreprocessExpressionResult : IPrintable {
    companion object : IMarshaller<PreprocessExpressionResult> {
        override val _type: KClass<PreprocessExpressionResult> = PreprocessExpressionResult::class
        override val id: RdId get() = RdId(6584520679519320532L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PreprocessExpressionResult = PreprocessExpressionResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PreprocessExpressionResult) {}
    }

    override fun equals(other: Any?): Boolean = other is PreprocessExpressionResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PreprocessExpressionResult ()")
    }
}
