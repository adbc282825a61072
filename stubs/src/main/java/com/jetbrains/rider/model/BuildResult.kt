// Stand-in for the backend protocol's `BuildResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BuildResult : IPrintable {
    companion object : IMarshaller<BuildResult> {
        override val _type: KClass<BuildResult> = BuildResult::class
        override val id: RdId get() = RdId(540042579881254424L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildResult = BuildResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildResult) {}
    }

    override fun equals(other: Any?): Boolean = other is BuildResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("BuildResult ()")
    }
}
