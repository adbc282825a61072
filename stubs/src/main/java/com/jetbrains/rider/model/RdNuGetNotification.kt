// Stand-in for the backend protocol's `RdNuGetNotification` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetNotification : IPrintable {
    companion object : IMarshaller<RdNuGetNotification> {
        override val _type: KClass<RdNuGetNotification> = RdNuGetNotification::class
        override val id: RdId get() = RdId(-8405003016272450699L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetNotification = RdNuGetNotification()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetNotification) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetNotification
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetNotification ()")
    }
}
