// Stand-in for the backend protocol's `CollectCodeContextParameters` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectCodeContextParameters : IPrintable {
    companion object : IMarshaller<CollectCodeContextParameters> {
        override val _type: KClass<CollectCodeContextParameters> = CollectCodeContextParameters::class
        override val id: RdId get() = RdId(7163745049313445173L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectCodeContextParameters = CollectCodeContextParameters()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectCodeContextParameters) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectCodeContextParameters
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectCodeContextParameters ()")
    }
}
