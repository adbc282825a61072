// Stand-in for the backend protocol's `NameSuggestionTaskResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class NameSuggestionTaskResult : IPrintable {
    companion object : IMarshaller<NameSuggestionTaskResult> {
        override val _type: KClass<NameSuggestionTaskResult> = NameSuggestionTaskResult::class
        override val id: RdId get() = RdId(-9147486767454701180L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NameSuggestionTaskResult = NameSuggestionTaskResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NameSuggestionTaskResult) {}
    }

    override fun equals(other: Any?): Boolean = other is NameSuggestionTaskResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("NameSuggestionTaskResult ()")
    }
}
