// Stand-in for the backend protocol's `ProcessInfo` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ProcessInfo : IPrintable {
    companion object : IMarshaller<ProcessInfo> {
        override val _type: KClass<ProcessInfo> = ProcessInfo::class
        override val id: RdId get() = RdId(551442928609138090L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProcessInfo = ProcessInfo()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProcessInfo) {}
    }

    override fun equals(other: Any?): Boolean = other is ProcessInfo
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ProcessInfo ()")
    }
}
