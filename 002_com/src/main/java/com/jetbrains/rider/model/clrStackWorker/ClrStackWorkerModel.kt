/*
 * Defines the stack-collection worker's protocol extension: one call from CollectStackTracesArgs
 * to CollectStackTracesResult and one signal without arguments, both bound as named children. The
 * companion registers the three value types the model sends, and the extension property at the end
 * creates the model once per protocol on first use.
 */
package com.jetbrains.rider.model.clrStackWorker

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The thread-dump worker's protocol root, written from its one caller (the frontend's worker host): a call that
 * collects one process's stack traces, and a signal that tells the worker to exit.
 */
class ClrStackWorkerModel private constructor(
    private val _collectStackTraces: RdCall<CollectStackTracesArgs, CollectStackTracesResult>,
    private val _close: RdSignal<Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers each custom type the model sends; a new type added to the call's arguments or
         * result would need a line here too.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(CollectStackTracesArgs)
            serializers.register(CollectStackTracesResult)
            serializers.register(ClrThread)
        }
        
        const val serializationHash = 4912384012375601273L
        
    }
    override val serializersOwner: ISerializersOwner get() = ClrStackWorkerModel
    override val serializationHash: Long get() = ClrStackWorkerModel.serializationHash
    
    //fields
    val collectStackTraces: RdCall<CollectStackTracesArgs, CollectStackTracesResult> get() = _collectStackTraces
    val close: ISignal<Unit> get() = _close
    //initializer
    init {
        // This is set in init, before the model can be bound, so the flag holds from the first
        // request.
        _collectStackTraces.async = true
        // The child names identify the members when bound and must match the worker side's model.
        bindableChildren.add("collectStackTraces" to _collectStackTraces)
        bindableChildren.add("close" to _close)
    }
    
    //secondary constructor
    internal constructor() : this(
        RdCall(CollectStackTracesArgs, CollectStackTracesResult),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ClrStackWorkerModel (")
        printer.indent {
            print("collectStackTraces = "); _collectStackTraces.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ClrStackWorkerModel   {
        // Clones the call and the signal, giving a copy with the same structure and marshallers.
        return ClrStackWorkerModel(
            _collectStackTraces.deepClone(),
            _close.deepClone()
        )
    }
}

/**
 * Returns the same instance on every later access from one protocol, because getOrCreateExtension
 * keys it by this name.
 */
val IProtocol.clrStackWorkerModel get() = getOrCreateExtension("clrStackWorkerModel", ::ClrStackWorkerModel)
