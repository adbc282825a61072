/*
 * Defines a protocol extension with two endpoints: a signal carrying project-view requests, and a
 * call that takes an Int and returns a Boolean. The public constructor builds both endpoints with
 * their serializers. Requests use polymorphic serialization, and the call uses the framework Int
 * and Bool marshallers. The private constructor lets deepClone pass in cloned endpoints instead.
 * Both endpoints are registered as bindable children under their names, so they bind together with
 * the extension.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.string.PrettyPrinter

class ProjectModelView private constructor(
    private val _request: RdSignal<RdProjectViewRequest>,
    private val _expand: RdCall<Int, Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Constant returned by the serializationHash override below; registerSerializersCore
         * registers nothing of its own.
         */
        const val serializationHash = 7639008690012087856L
        
    }
    override val serializersOwner: ISerializersOwner get() = ProjectModelView
    override val serializationHash: Long get() = ProjectModelView.serializationHash
    
    //fields
    val request: IAsyncSignal<RdProjectViewRequest> get() = _request
    val expand: RdCall<Int, Boolean> get() = _expand
    //initializer
    init {
        // Marks the request signal as async before it is registered, which matches the
        // IAsyncSignal type that request exposes.
        _request.async = true
    }
    
    init {
        bindableChildren.add("request" to _request)
        bindableChildren.add("expand" to _expand)
    }
    
    //secondary constructor
    constructor() : this(
        RdSignal<RdProjectViewRequest>(AbstractPolymorphic(RdProjectViewRequest)),
        RdCall<Int, Boolean>(FrameworkMarshallers.Int, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ProjectModelView (")
        printer.indent {
            print("request = "); _request.print(printer); println()
            print("expand = "); _expand.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ProjectModelView   {
        return ProjectModelView(
            _request.deepClonePolymorphic(),
            _expand.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
