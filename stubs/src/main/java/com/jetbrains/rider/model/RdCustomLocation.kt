// Stand-in for the backend protocol's location of a project-model item at a path of its own, written like the
// generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

data class RdCustomLocation(val customLocation: String) : RdProjectModelItemLocation() {
    companion object : IMarshaller<RdCustomLocation> {
        override val _type: KClass<RdCustomLocation> = RdCustomLocation::class
        override val id: RdId get() = RdId(-4302011437457040133L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCustomLocation = RdCustomLocation(buffer.readString())

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCustomLocation) = buffer.writeString(value.customLocation)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCustomLocation (")
        printer.indent { print("customLocation = "); customLocation.print(printer); println() }
        printer.print(")")
    }
}
