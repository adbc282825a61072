// Stand-in for the backend protocol's `RdNuGetConfigManager` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetConfigManager : IPrintable {
    companion object : IMarshaller<RdNuGetConfigManager> {
        override val _type: KClass<RdNuGetConfigManager> = RdNuGetConfigManager::class
        override val id: RdId get() = RdId(7476782375051904193L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigManager = RdNuGetConfigManager()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigManager) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetConfigManager
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetConfigManager ()")
    }
}
