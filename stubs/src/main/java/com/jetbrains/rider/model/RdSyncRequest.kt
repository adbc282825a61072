// Stand-in for the backend protocol's request to sync the frontend's watch roots (generated; used by 002's VFS interop):
// the frontend fires its ready signal once it has synced them.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * Bindable model holding one Unit signal, ready, as its bindable child; write sends the RdId then
 * the signal, and read takes them back in that order.
 */
class RdSyncRequest private constructor(private val _ready: RdSignal<Unit>) : RdBindableBase() {
    companion object : IMarshaller<RdSyncRequest> {
        override val _type: KClass<RdSyncRequest> = RdSyncRequest::class
        override val id: RdId get() = RdId(2683462060057498961L)

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyncRequest {
            val _id = RdId.read(buffer)
            return RdSyncRequest(RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyncRequest) {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._ready)
        }
    }

    val ready: ISignal<Unit> get() = _ready

    init {
        bindableChildren.add("ready" to _ready)
    }

    constructor() : this(RdSignal<Unit>(FrameworkMarshallers.Void))

    override fun print(printer: PrettyPrinter) {
        printer.println("RdSyncRequest (")
        printer.indent { print("ready = "); _ready.print(printer); println() }
        printer.print(")")
    }

    override fun deepClone(): RdSyncRequest = RdSyncRequest(_ready.deepClonePolymorphic())
}
