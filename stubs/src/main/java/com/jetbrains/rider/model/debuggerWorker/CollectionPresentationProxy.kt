// Stand-in for the backend protocol's `CollectionPresentationProxy` (struct), written like the generated models; no file reads or writes a
// field of it, so it carries none.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class CollectionPresentationProxy : IPrintable {
    companion object : IMarshaller<CollectionPresentationProxy> {
        override val _type: KClass<CollectionPresentationProxy> = CollectionPresentationProxy::class
        override val id: RdId get() = RdId(3721301776658501731L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CollectionPresentationProxy = CollectionPresentationProxy()

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CollectionPresentationProxy) {}
    }

    override fun equals(other: Any?): Boolean = other is CollectionPresentationProxy
    override fun hashCode(): Int = 0

    override fun print(printer: PrettyPrinter) {
        printer.print("CollectionPresentationProxy ()")
    }
}
