// Stand-in for the backend protocol's `InitialResolution` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class InitialResolution : IPrintable {
    companion object : IMarshaller<InitialResolution> {
        override val _type: KClass<InitialResolution> = InitialResolution::class
        override val id: RdId get() = RdId(2788669756589961021L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InitialResolution = InitialResolution()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InitialResolution) {}
    }

    override fun equals(other: Any?): Boolean = other is InitialResolution
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("InitialResolution ()")
    }
}
