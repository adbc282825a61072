/*
 * Models one hot reload session as a bindable rd entity. The port, project model id and provider
 * are fixed for the session. The info property holds the latest optional result, and the message
 * signal carries one-shot notifications. The companion marshaller writes the entity id before the
 * fields, and read restores it with withId, so read and write must keep the same field order. The
 * init blocks register the property and the signal as bindable children so they bind along with
 * the session. Callers reach them only through the read-only info and message views.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdHotReloadSession private constructor(
    val port: Int,
    val projectModelId: Int,
    val provider: RdHotReloadSessionProvider,
    private val _info: RdOptionalProperty<RdHotReloadInfoResult>,
    private val _message: RdSignal<RdHotReloadMessage>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdHotReloadSession> {
        override val _type: KClass<RdHotReloadSession> = RdHotReloadSession::class
        override val id get() = RdId(5284569496322946869L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHotReloadSession  {
            // The id is read first because write emits value.rdid before any field, and withId
            // applies it to the rebuilt session at the end.
            val _id = RdId.read(buffer)
            val port = buffer.readInt()
            val projectModelId = buffer.readInt()
            val provider = buffer.readEnum<RdHotReloadSessionProvider>()
            val _info = RdOptionalProperty.read(ctx, buffer, RdHotReloadInfoResult)
            val _message = RdSignal.read(ctx, buffer, RdHotReloadMessage)
            val res = RdHotReloadSession(port, projectModelId, provider, _info, _message)
            return res.withId(_id)
        }
        
        /**
         * The field order here is the wire format: id, port, projectModelId, provider via
         * writeEnum, then the property and the signal, matching read step by step.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHotReloadSession)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.port)
            buffer.writeInt(value.projectModelId)
            buffer.writeEnum(value.provider)
            RdOptionalProperty.write(ctx, buffer, value._info)
            RdSignal.write(ctx, buffer, value._message)
        }
        
        
    }
    //fields
    val info : IOptProperty<RdHotReloadInfoResult> get() = _info
    val message : ISignal<RdHotReloadMessage> get() = _message
    //initializer
    init {
        _info.optimizeNested = true
    }
    
    init {
        // These entries name the children and attach them to the session. Without them, info and
        // message would not be bound together with the session.
        bindableChildren.add("info" to _info)
        bindableChildren.add("message" to _message)
    }
    //secondary constructor
    constructor(
        port: Int,
        projectModelId: Int,
        provider: RdHotReloadSessionProvider
    ) : this(
        port,
        projectModelId,
        provider,
        RdOptionalProperty<RdHotReloadInfoResult>(RdHotReloadInfoResult),
        RdSignal<RdHotReloadMessage>(RdHotReloadMessage)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdHotReloadSession (")
        printer.indent {
            print("port = "); port.print(printer); println()
            print("projectModelId = "); projectModelId.print(printer); println()
            print("provider = "); provider.print(printer); println()
            print("info = "); _info.print(printer); println()
            print("message = "); _message.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdHotReloadSession   {
        // The clone gets deep copies of info and message but, unlike the object that read returns,
        // it is not given the source's rdid.
        return RdHotReloadSession(
            port,
            projectModelId,
            provider,
            _info.deepClonePolymorphic(),
            _message.deepClonePolymorphic()
        )
    }
}
