// Stand-in for the backend protocol's `PreviewPoint` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class PreviewPoint : IPrintable {
    companion object : IMarshaller<PreviewPoint> {
        override val _type: KClass<PreviewPoint> = PreviewPoint::class
        override val id: RdId get() = RdId(-1352261380371747237L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PreviewPoint = PreviewPoint()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PreviewPoint) {}
    }

    override fun equals(other: Any?): Boolean = other is PreviewPoint
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("PreviewPoint ()")
    }
}
