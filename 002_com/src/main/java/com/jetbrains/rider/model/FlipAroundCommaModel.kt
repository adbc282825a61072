/*
 * Declares a protocol extension that carries no calls, properties or fields. Its serializer
 * registration is empty, it prints as an empty block, and `deepClone` just builds another empty
 * instance.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.util.string.PrettyPrinter

class FlipAroundCommaModel(

) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * There is nothing to register because the model declares no custom types.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Returned by the instance-level `serializationHash` override below, so both peers report
         * the same value.
         */
        const val serializationHash = 8450163099978163298L
        
    }
    override val serializersOwner: ISerializersOwner get() = FlipAroundCommaModel
    override val serializationHash: Long get() = FlipAroundCommaModel.serializationHash
    
    //equals trivial
    //hash code trivial
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("FlipAroundCommaModel (")
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): FlipAroundCommaModel   {
        // No state to copy, so a new instance is an exact clone.
        return FlipAroundCommaModel(
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
