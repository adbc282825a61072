// Stand-in for the backend protocol's `RdContinuousTestingProperties` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdContinuousTestingProperties : IPrintable {
    companion object : IMarshaller<RdContinuousTestingProperties> {
        override val _type: KClass<RdContinuousTestingProperties> = RdContinuousTestingProperties::class
        override val id: RdId get() = RdId(-541064928970142929L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdContinuousTestingProperties = RdContinuousTestingProperties()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdContinuousTestingProperties) {}
    }

    override fun equals(other: Any?): Boolean = other is RdContinuousTestingProperties
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdContinuousTestingProperties ()")
    }
}
