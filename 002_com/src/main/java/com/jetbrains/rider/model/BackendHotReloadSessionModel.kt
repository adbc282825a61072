/*
 * Holds two remote calls, one that prepares runtime hot reload and one that prepares debug hot
 * reload, so they can travel over the rd protocol as one model. The companion marshaller writes
 * the model's RdId and then each call in a fixed order, and read rebuilds the model from that same
 * order. When the model is built, both calls are set async and registered as bindable children.
 * The public no-argument constructor creates fresh calls, while reading and deepClone use the
 * private one.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class BackendHotReloadSessionModel private constructor(
    private val _prepareRuntimeHotReload: RdCall<BackendPrepareRuntimeHotReloadArg, BackendPrepareRuntimeHotReloadResult>,
    private val _prepareDebugHotReload: RdCall<BackendPrepareDebugHotReloadArg, BackendPrepareDebugHotReloadResult>
) : RdBindableBase() {
    companion object : IMarshaller<BackendHotReloadSessionModel> {
        override val _type: KClass<BackendHotReloadSessionModel> = BackendHotReloadSessionModel::class
        /**
         * This is the type id the marshaller is registered under, and both peers must use the same
         * constant.
         */
        override val id: RdId get() = RdId(-5552525631153267432L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendHotReloadSessionModel  {
            // The id comes first, and the calls follow in the same order write emits them, so any
            // mismatch shifts every later field.
            val _id = RdId.read(buffer)
            val _prepareRuntimeHotReload = RdCall.read(ctx, buffer, BackendPrepareRuntimeHotReloadArg, BackendPrepareRuntimeHotReloadResult)
            val _prepareDebugHotReload = RdCall.read(ctx, buffer, BackendPrepareDebugHotReloadArg, BackendPrepareDebugHotReloadResult)
            // withId reattaches the id the peer wrote instead of leaving the new instance
            // unidentified.
            return BackendHotReloadSessionModel(_prepareRuntimeHotReload, _prepareDebugHotReload).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendHotReloadSessionModel)  {
            value.rdid.write(buffer)
            RdCall.write(ctx, buffer, value._prepareRuntimeHotReload)
            RdCall.write(ctx, buffer, value._prepareDebugHotReload)
        }
        
    }
    
    //fields
    val prepareRuntimeHotReload: RdCall<BackendPrepareRuntimeHotReloadArg, BackendPrepareRuntimeHotReloadResult> get() = _prepareRuntimeHotReload
    val prepareDebugHotReload: RdCall<BackendPrepareDebugHotReloadArg, BackendPrepareDebugHotReloadResult> get() = _prepareDebugHotReload
    //initializer
    init {
        // The flag is set during construction, so it is in place before the model can be bound and
        // either call used.
        _prepareRuntimeHotReload.async = true
        _prepareDebugHotReload.async = true
    }
    
    init {
        // Each key string is mixed into that call's id when the model is identified, so renaming a
        // key changes the call's identity on the wire.
        bindableChildren.add("prepareRuntimeHotReload" to _prepareRuntimeHotReload)
        bindableChildren.add("prepareDebugHotReload" to _prepareDebugHotReload)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<BackendPrepareRuntimeHotReloadArg, BackendPrepareRuntimeHotReloadResult>(BackendPrepareRuntimeHotReloadArg, BackendPrepareRuntimeHotReloadResult),
        RdCall<BackendPrepareDebugHotReloadArg, BackendPrepareDebugHotReloadResult>(BackendPrepareDebugHotReloadArg, BackendPrepareDebugHotReloadResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BackendHotReloadSessionModel (")
        printer.indent {
            print("prepareRuntimeHotReload = "); _prepareRuntimeHotReload.print(printer); println()
            print("prepareDebugHotReload = "); _prepareDebugHotReload.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BackendHotReloadSessionModel   {
        // Each call is deep-cloned separately, and withId is not applied, so the clone starts
        // without the original's RdId.
        return BackendHotReloadSessionModel(
            _prepareRuntimeHotReload.deepClonePolymorphic(),
            _prepareDebugHotReload.deepClonePolymorphic()
        )
    }
}
