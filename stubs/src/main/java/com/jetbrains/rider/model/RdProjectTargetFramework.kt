// Stand-in for the backend protocol's target framework of a project (struct), written like the generated models; no file reads or
// writes a field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdProjectTargetFramework : IPrintable {
    companion object : IMarshaller<RdProjectTargetFramework> {
        override val _type: KClass<RdProjectTargetFramework> = RdProjectTargetFramework::class
        override val id: RdId get() = RdId(-2344135781778878695L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTargetFramework = RdProjectTargetFramework()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTargetFramework) {}
    }

    override fun equals(other: Any?): Boolean = other is RdProjectTargetFramework
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdProjectTargetFramework ()")
    }
}
