// Stand-in for the backend protocol's `ScaffoldingGeneratorSession` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class ScaffoldingGeneratorSession : IPrintable {
    companion object : IMarshaller<ScaffoldingGeneratorSession> {
        override val _type: KClass<ScaffoldingGeneratorSession> = ScaffoldingGeneratorSession::class
        override val id: RdId get() = RdId(-2673976554409387908L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ScaffoldingGeneratorSession = ScaffoldingGeneratorSession()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ScaffoldingGeneratorSession) {}
    }

    override fun equals(other: Any?): Boolean = other is ScaffoldingGeneratorSession
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("ScaffoldingGeneratorSession ()")
    }
}
