// Stand-in for the backend protocol's `TargetFrameworksResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class TargetFrameworksResult : IPrintable {
    companion object : IMarshaller<TargetFrameworksResult> {
        override val _type: KClass<TargetFrameworksResult> = TargetFrameworksResult::class
        override val id: RdId get() = RdId(5699639632351282774L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TargetFrameworksResult = TargetFrameworksResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TargetFrameworksResult) {}
    }

    override fun equals(other: Any?): Boolean = other is TargetFrameworksResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("TargetFrameworksResult ()")
    }
}
