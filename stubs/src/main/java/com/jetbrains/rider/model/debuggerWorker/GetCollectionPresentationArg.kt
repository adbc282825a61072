// Stand-in for the backend protocol's `GetCollectionPresentationArg` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class GetCollectionPresentationArg : IPrintable {
    companion object : IMarshaller<GetCollectionPresentationArg> {
        override val _type: KClass<GetCollectionPresentationArg> = GetCollectionPresentationArg::class
        override val id: RdId get() = RdId(-5012704453467155109L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetCollectionPresentationArg = GetCollectionPresentationArg()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetCollectionPresentationArg) {}
    }

    override fun equals(other: Any?): Boolean = other is GetCollectionPresentationArg
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("GetCollectionPresentationArg ()")
    }
}
