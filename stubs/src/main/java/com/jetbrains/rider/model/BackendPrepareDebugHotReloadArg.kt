// Stand-in for the backend protocol's arguments of preparing a debug hot reload (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BackendPrepareDebugHotReloadArg : IPrintable {
    companion object : IMarshaller<BackendPrepareDebugHotReloadArg> {
        override val _type: KClass<BackendPrepareDebugHotReloadArg> = BackendPrepareDebugHotReloadArg::class
        override val id: RdId get() = RdId(-4874145660129121283L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendPrepareDebugHotReloadArg = BackendPrepareDebugHotReloadArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendPrepareDebugHotReloadArg) {}
    }

    override fun equals(other: Any?): Boolean = other is BackendPrepareDebugHotReloadArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BackendPrepareDebugHotReloadArg ()")
    }
}
