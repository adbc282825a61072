// Stand-in for the backend protocol's text span of a Roslyn syntax item (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdSpanFrontendModel : IPrintable {
    companion object : IMarshaller<RdSpanFrontendModel> {
        override val _type: KClass<RdSpanFrontendModel> = RdSpanFrontendModel::class
        override val id: RdId get() = RdId(-7610509817984440856L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSpanFrontendModel = RdSpanFrontendModel()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSpanFrontendModel) {}
    }

    override fun equals(other: Any?): Boolean = other is RdSpanFrontendModel
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdSpanFrontendModel ()")
    }
}
