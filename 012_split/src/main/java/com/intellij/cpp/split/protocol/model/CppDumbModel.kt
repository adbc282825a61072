/*
 * Defines a protocol extension with two members: an optional boolean readiness flag and a call
 * that sends a CppRdExampleRequest and answers with a CppRdExampleResponse. The public no-argument
 * constructor builds both members with their serializers. The init blocks register both members as
 * bindable children, and deepClone rebuilds the model through the private constructor. No
 * serializers are registered in the companion, because the call is given the request and response
 * companions directly as its serializers.
 */
package com.intellij.cpp.split.protocol.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class CppDumbModel private constructor(
    private val _isBackendReady: RdOptionalProperty<Boolean>,
    private val _doRequest: RdCall<CppRdExampleRequest, CppRdExampleResponse>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        const val serializationHash = 608874348969413090L
    }
    /**
     * Both overrides point at the companion, so every instance reports the same owner and the same
     * hash.
     */
    override val serializersOwner: ISerializersOwner get() = CppDumbModel
    override val serializationHash: Long get() = CppDumbModel.serializationHash
    
    //fields
    val isBackendReady: IOptProperty<Boolean> get() = _isBackendReady
    val doRequest: RdCall<CppRdExampleRequest, CppRdExampleResponse> get() = _doRequest
    //initializer
    init {
        _isBackendReady.optimizeNested = true
    }
    
    init {
        // Each member must be listed here to be bound along with the extension; the string is the
        // child's name, kept in step with the labels used in print.
        bindableChildren.add("isBackendReady" to _isBackendReady)
        bindableChildren.add("doRequest" to _doRequest)
    }
    
    //secondary constructor
    constructor() : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<CppRdExampleRequest, CppRdExampleResponse>(requestSerializer = CppRdExampleRequest, responseSerializer = CppRdExampleResponse)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CppDumbModel (")
        printer.indent {
            print("isBackendReady = "); _isBackendReady.print(printer); println()
            print("doRequest = "); _doRequest.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): CppDumbModel   {
        // Passes clones of both members, not the originals, to the private constructor, so the
        // copy gets its own member objects.
        return CppDumbModel(
            _isBackendReady.deepClonePolymorphic(),
            _doRequest.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
