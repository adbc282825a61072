// Stand-in for the backend protocol's `BuildSessionOutput` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BuildSessionOutput : IPrintable {
    companion object : IMarshaller<BuildSessionOutput> {
        override val _type: KClass<BuildSessionOutput> = BuildSessionOutput::class
        override val id: RdId get() = RdId(670649993233598684L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildSessionOutput = BuildSessionOutput()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildSessionOutput) {}
    }

    override fun equals(other: Any?): Boolean = other is BuildSessionOutput
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BuildSessionOutput ()")
    }
}
