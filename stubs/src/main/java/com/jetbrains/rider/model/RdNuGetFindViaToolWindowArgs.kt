// Stand-in for the backend protocol's `RdNuGetFindViaToolWindowArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetFindViaToolWindowArgs : IPrintable {
    companion object : IMarshaller<RdNuGetFindViaToolWindowArgs> {
        override val _type: KClass<RdNuGetFindViaToolWindowArgs> = RdNuGetFindViaToolWindowArgs::class
        override val id: RdId get() = RdId(1970868272907935824L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFindViaToolWindowArgs = RdNuGetFindViaToolWindowArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFindViaToolWindowArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetFindViaToolWindowArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetFindViaToolWindowArgs ()")
    }
}
