// Stand-in for the backend protocol's file to open after a project template is expanded (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdFileToOpen : IPrintable {
    companion object : IMarshaller<RdFileToOpen> {
        override val _type: KClass<RdFileToOpen> = RdFileToOpen::class
        override val id: RdId get() = RdId(-1313749856903631994L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileToOpen = RdFileToOpen()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileToOpen) {}
    }

    override fun equals(other: Any?): Boolean = other is RdFileToOpen
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdFileToOpen ()")
    }
}
