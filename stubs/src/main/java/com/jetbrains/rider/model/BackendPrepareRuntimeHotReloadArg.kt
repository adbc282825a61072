// Stand-in for the backend protocol's arguments of preparing a runtime hot reload (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BackendPrepareRuntimeHotReloadArg : IPrintable {
    companion object : IMarshaller<BackendPrepareRuntimeHotReloadArg> {
        override val _type: KClass<BackendPrepareRuntimeHotReloadArg> = BackendPrepareRuntimeHotReloadArg::class
        override val id: RdId get() = RdId(-4878380294291196030L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendPrepareRuntimeHotReloadArg = BackendPrepareRuntimeHotReloadArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendPrepareRuntimeHotReloadArg) {}
    }

    override fun equals(other: Any?): Boolean = other is BackendPrepareRuntimeHotReloadArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BackendPrepareRuntimeHotReloadArg ()")
    }
}
