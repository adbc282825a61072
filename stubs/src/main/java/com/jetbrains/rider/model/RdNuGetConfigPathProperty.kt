// Stand-in for the backend protocol's path property of a NuGet config file (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdNuGetConfigPathProperty : IPrintable {
    companion object : IMarshaller<RdNuGetConfigPathProperty> {
        override val _type: KClass<RdNuGetConfigPathProperty> = RdNuGetConfigPathProperty::class
        override val id: RdId get() = RdId(-2063356292366268282L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigPathProperty = RdNuGetConfigPathProperty()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigPathProperty) {}
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetConfigPathProperty
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdNuGetConfigPathProperty ()")
    }
}
