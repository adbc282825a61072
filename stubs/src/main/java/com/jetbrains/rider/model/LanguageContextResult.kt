// Stand-in for the backend protocol's `LanguageContextResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class LanguageContextResult : IPrintable {
    companion object : IMarshaller<LanguageContextResult> {
        override val _type: KClass<LanguageContextResult> = LanguageContextResult::class
        override val id: RdId get() = RdId(5660835275055538145L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LanguageContextResult = LanguageContextResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LanguageContextResult) {}
    }

    override fun equals(other: Any?): Boolean = other is LanguageContextResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("LanguageContextResult ()")
    }
}
