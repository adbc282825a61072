// Stand-in for the backend protocol's `GetNameSuggestionsParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetNameSuggestionsParameters : IPrintable {
    companion object : IMarshaller<GetNameSuggestionsParameters> {
        override val _type: KClass<GetNameSuggestionsParameters> = GetNameSuggestionsParameters::class
        override val id: RdId get() = RdId(-6737399618770598037L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetNameSuggestionsParameters = GetNameSuggestionsParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetNameSuggestionsParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is GetNameSuggestionsParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetNameSuggestionsParameters ()")
    }
}
