// Stand-in for the backend protocol's `OsAndRuntime` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class OsAndRuntime : IPrintable {
    companion object : IMarshaller<OsAndRuntime> {
        override val _type: KClass<OsAndRuntime> = OsAndRuntime::class
        override val id: RdId get() = RdId(-1377809032962299208L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OsAndRuntime = OsAndRuntime()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OsAndRuntime) {}
    }

    override fun equals(other: Any?): Boolean = other is OsAndRuntime
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("OsAndRuntime ()")
    }
}
