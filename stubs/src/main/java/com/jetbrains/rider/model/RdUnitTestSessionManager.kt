// Stand-in for the backend protocol's `RdUnitTestSessionManager` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdUnitTestSessionManager : IPrintable {
    companion object : IMarshaller<RdUnitTestSessionManager> {
        override val _type: KClass<RdUnitTestSessionManager> = RdUnitTestSessionManager::class
        override val id: RdId get() = RdId(1343871556697365010L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSessionManager = RdUnitTestSessionManager()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSessionManager) {}
    }

    override fun equals(other: Any?): Boolean = other is RdUnitTestSessionManager
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdUnitTestSessionManager ()")
    }
}
