// Stand-in for the backend protocol's `RdCredentialProvider` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class RdCredentialProvider : IPrintable {
    companion object : IMarshaller<RdCredentialProvider> {
        override val _type: KClass<RdCredentialProvider> = RdCredentialProvider::class
        override val id: RdId get() = RdId(-2700994620604622355L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProvider = RdCredentialProvider()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProvider) {}
    }

    override fun equals(other: Any?): Boolean = other is RdCredentialProvider
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("RdCredentialProvider ()")
    }
}
