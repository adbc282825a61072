// Stand-in for the backend protocol's `RdAppleDevice` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdAppleDevice : IPrintable {
    companion object : IMarshaller<RdAppleDevice> {
        override val _type: KClass<RdAppleDevice> = RdAppleDevice::class
        override val id: RdId get() = RdId(-3836666862643810453L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAppleDevice = RdAppleDevice()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAppleDevice) {}
    }

    override fun equals(other: Any?): Boolean = other is RdAppleDevice
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdAppleDevice ()")
    }
}
