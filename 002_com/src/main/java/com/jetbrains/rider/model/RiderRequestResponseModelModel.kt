/*
 * Defines an extension model with a single signal that carries RequestQueuedOnFrontendArg values.
 * The init block marks the signal async and registers it as a bindable child under its name. The
 * internal no-argument constructor creates that signal with the argument type as its serializer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.string.PrettyPrinter

class RiderRequestResponseModelModel private constructor(
    private val _requestQueuedOnFrontend: RdSignal<RequestQueuedOnFrontendArg>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * This registers nothing, because the signal gets its serializer directly through its
         * constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        const val serializationHash = 1096079274965298043L
    }
    override val serializersOwner: ISerializersOwner get() = RiderRequestResponseModelModel
    
    /**
     * This returns the same constant as the companion's serializationHash, so the two must change
     * together.
     */
    override val serializationHash: Long get() = 1096079274965298043L
    
    //fields
    val requestQueuedOnFrontend: IAsyncSignal<RequestQueuedOnFrontendArg> get() = _requestQueuedOnFrontend
    //initializer
    init {
        // The signal is marked async before it is registered, and the public getter exposes it
        // only as IAsyncSignal.
        _requestQueuedOnFrontend.async = true
        // The string is the key the child is registered under, and it matches the name used in
        // print.
        bindableChildren.add("requestQueuedOnFrontend" to _requestQueuedOnFrontend)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdSignal<RequestQueuedOnFrontendArg>(RequestQueuedOnFrontendArg)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderRequestResponseModelModel (")
        printer.indent {
            print("requestQueuedOnFrontend = "); _requestQueuedOnFrontend.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RiderRequestResponseModelModel   {
        // Only the signal is cloned, so the result is a new instance that holds a separate signal
        // object.
        return RiderRequestResponseModelModel(
            _requestQueuedOnFrontend.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
