// Stand-in for the backend protocol's result of adding items to the project model (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdAddItemsResult : IPrintable {
    companion object : IMarshaller<RdAddItemsResult> {
        override val _type: KClass<RdAddItemsResult> = RdAddItemsResult::class
        override val id: RdId get() = RdId(6545402594589332897L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddItemsResult = RdAddItemsResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddItemsResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdAddItemsResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdAddItemsResult ()")
    }
}
