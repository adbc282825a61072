// Stand-in for the backend protocol's arguments of starting the debug hot-reload service (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BackendDebugHotReloadServiceArg : IPrintable {
    companion object : IMarshaller<BackendDebugHotReloadServiceArg> {
        override val _type: KClass<BackendDebugHotReloadServiceArg> = BackendDebugHotReloadServiceArg::class
        override val id: RdId get() = RdId(-5782241609652393195L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendDebugHotReloadServiceArg = BackendDebugHotReloadServiceArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendDebugHotReloadServiceArg) {}
    }

    override fun equals(other: Any?): Boolean = other is BackendDebugHotReloadServiceArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BackendDebugHotReloadServiceArg ()")
    }
}
