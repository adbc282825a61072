// Stand-in for the backend protocol's debug hot-reload service that a prepared hot reload starts (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BackendDebugHotReloadService : IPrintable {
    companion object : IMarshaller<BackendDebugHotReloadService> {
        override val _type: KClass<BackendDebugHotReloadService> = BackendDebugHotReloadService::class
        override val id: RdId get() = RdId(-689988759683196031L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendDebugHotReloadService = BackendDebugHotReloadService()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendDebugHotReloadService) {}
    }

    override fun equals(other: Any?): Boolean = other is BackendDebugHotReloadService
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BackendDebugHotReloadService ()")
    }
}
