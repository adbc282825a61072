// Stand-in for the backend protocol's reference from one project to another, in a project's dependencies (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdProjectReference : IPrintable {
    companion object : IMarshaller<RdProjectReference> {
        override val _type: KClass<RdProjectReference> = RdProjectReference::class
        override val id: RdId get() = RdId(4237733268311256055L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectReference = RdProjectReference()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectReference) {}
    }

    override fun equals(other: Any?): Boolean = other is RdProjectReference
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdProjectReference ()")
    }
}
