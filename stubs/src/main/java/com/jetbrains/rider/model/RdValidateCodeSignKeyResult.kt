// Stand-in for the backend protocol's `RdValidateCodeSignKeyResult` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdValidateCodeSignKeyResult : IPrintable {
    companion object : IMarshaller<RdValidateCodeSignKeyResult> {
        override val _type: KClass<RdValidateCodeSignKeyResult> = RdValidateCodeSignKeyResult::class
        override val id: RdId get() = RdId(7387882115704551575L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdValidateCodeSignKeyResult = RdValidateCodeSignKeyResult()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdValidateCodeSignKeyResult) {}
    }

    override fun equals(other: Any?): Boolean = other is RdValidateCodeSignKeyResult
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdValidateCodeSignKeyResult ()")
    }
}
