// Stand-in for the backend protocol's runtime hot-reload service that a prepared hot reload starts (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BackendRuntimeHotReloadService : IPrintable {
    companion object : IMarshaller<BackendRuntimeHotReloadService> {
        override val _type: KClass<BackendRuntimeHotReloadService> = BackendRuntimeHotReloadService::class
        override val id: RdId get() = RdId(2682809305717131078L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendRuntimeHotReloadService = BackendRuntimeHotReloadService()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendRuntimeHotReloadService) {}
    }

    override fun equals(other: Any?): Boolean = other is BackendRuntimeHotReloadService
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BackendRuntimeHotReloadService ()")
    }
}
