/*
 * Exposes a single remote call, findErrors, that takes FindErrorsArgs and returns
 * FindErrorsResult, attached to a Solution as an extension. The extension property at the end
 * looks the model up by name and supplies the no-argument constructor as the factory. That
 * constructor builds the call with a polymorphic argument serializer and a direct result
 * marshaller.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.util.string.PrettyPrinter

class RiderBackendErrorCheckerModel private constructor(
    private val _findErrors: RdCall<FindErrorsArgs, FindErrorsResult>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * A constant that the serializationHash override returns for every instance of this model.
         */
        const val serializationHash = 7216857096801721537L
        
    }
    override val serializersOwner: ISerializersOwner get() = RiderBackendErrorCheckerModel
    override val serializationHash: Long get() = RiderBackendErrorCheckerModel.serializationHash
    
    //fields
    val findErrors: RdCall<FindErrorsArgs, FindErrorsResult> get() = _findErrors
    //initializer
    init {
        // The call is marked async before it is registered as a bindable child under the name
        // findErrors.
        _findErrors.async = true
        
        bindableChildren.add("findErrors" to _findErrors)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<FindErrorsArgs, FindErrorsResult>(AbstractPolymorphic(FindErrorsArgs), FindErrorsResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderBackendErrorCheckerModel (")
        printer.indent {
            print("findErrors = "); _findErrors.print(printer); println()
        }
        printer.print(")")
    }
    
    //deepClone
    override fun deepClone(): RiderBackendErrorCheckerModel   {
        return RiderBackendErrorCheckerModel(
            _findErrors.deepClonePolymorphic()
        )
    }
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}

val Solution.riderBackendErrorCheckerModel: RiderBackendErrorCheckerModel
    get() = getOrCreateExtension("riderBackendErrorCheckerModel") { RiderBackendErrorCheckerModel() }
