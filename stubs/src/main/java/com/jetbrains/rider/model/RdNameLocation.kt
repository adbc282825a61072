// Stand-in for the backend protocol's location of a project-model item by its name in its parent, written like the
// generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNameLocation : RdProjectModelItemLocation() {
    companion object : IMarshaller<RdNameLocation> {
        override val _type: KClass<RdNameLocation> = RdNameLocation::class
        override val id: RdId get() = RdId(5790541823455331845L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNameLocation = RdNameLocation()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNameLocation) {}
    }

    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNameLocation")
    }
}
