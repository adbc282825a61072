// Stand-in for the backend protocol's `BeBackendContextMenu` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BeBackendContextMenu : IPrintable {
    companion object : IMarshaller<BeBackendContextMenu> {
        override val _type: KClass<BeBackendContextMenu> = BeBackendContextMenu::class
        override val id: RdId get() = RdId(3891301594043160272L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeBackendContextMenu = BeBackendContextMenu()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeBackendContextMenu) {}
    }

    override fun equals(other: Any?): Boolean = other is BeBackendContextMenu
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BeBackendContextMenu ()")
    }
}
