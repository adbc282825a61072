// Stand-in for the backend protocol's `Progress` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class Progress : IPrintable {
    companion object : IMarshaller<Progress> {
        override val _type: KClass<Progress> = Progress::class
        override val id: RdId get() = RdId(18510390715232L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Progress = Progress()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Progress) {}
    }

    override fun equals(other: Any?): Boolean = other is Progress
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("Progress ()")
    }
}
