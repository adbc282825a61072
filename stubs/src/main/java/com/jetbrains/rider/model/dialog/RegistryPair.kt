// Stand-in for the backend protocol's `RegistryPair` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RegistryPair : IPrintable {
    companion object : IMarshaller<RegistryPair> {
        override val _type: KClass<RegistryPair> = RegistryPair::class
        override val id: RdId get() = RdId(-1312057514316369814L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RegistryPair = RegistryPair()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RegistryPair) {}
    }

    override fun equals(other: Any?): Boolean = other is RegistryPair
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RegistryPair ()")
    }
}
