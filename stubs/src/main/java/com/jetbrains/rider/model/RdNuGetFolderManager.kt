// Stand-in for the backend protocol's `RdNuGetFolderManager` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetFolderManager : IPrintable {
    companion object : IMarshaller<RdNuGetFolderManager> {
        override val _type: KClass<RdNuGetFolderManager> = RdNuGetFolderManager::class
        override val id: RdId get() = RdId(-8608668592035675627L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFolderManager = RdNuGetFolderManager()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFolderManager) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetFolderManager
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetFolderManager ()")
    }
}
