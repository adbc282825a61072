// Stand-in for the backend protocol's `LLMUpdateDocArgs` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class LLMUpdateDocArgs : IPrintable {
    companion object : IMarshaller<LLMUpdateDocArgs> {
        override val _type: KClass<LLMUpdateDocArgs> = LLMUpdateDocArgs::class
        override val id: RdId get() = RdId(8733683955500499314L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LLMUpdateDocArgs = LLMUpdateDocArgs()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LLMUpdateDocArgs) {}
    }

    override fun equals(other: Any?): Boolean = other is LLMUpdateDocArgs
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("LLMUpdateDocArgs ()")
    }
}
