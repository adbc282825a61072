/*
 * Holds a local and a global certificate manager as one rd extension. The companion acts as the
 * serializers owner and supplies a constant hash through the overrides. Init registers both
 * managers as bindable children, and the no-arg constructor builds fresh ones.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.util.string.PrettyPrinter

class RdCertificateManagerHost private constructor(
    val local: RdLocalCertificateManager,
    val global: RdGlobalCertificateManager
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, so this owner adds no serializers of its own.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash = 3875734385167796999L
        
    }
    override val serializersOwner: ISerializersOwner get() = RdCertificateManagerHost
    /**
     * Reports the companion's constant through the instance property, so every instance returns
     * the same hash.
     */
    override val serializationHash: Long get() = RdCertificateManagerHost.serializationHash
    
    init {
        bindableChildren.add("local" to local)
        bindableChildren.add("global" to global)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdLocalCertificateManager(),
        RdGlobalCertificateManager()
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCertificateManagerHost (")
        printer.indent {
            print("local = "); local.print(printer); println()
            print("global = "); global.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdCertificateManagerHost   {
        // Both managers are deep-cloned polymorphically rather than shared with the original.
        return RdCertificateManagerHost(
            local.deepClonePolymorphic(),
            global.deepClonePolymorphic()
        )
    }
    /**
     * Default threading kind for this extension.
     */
    override val extThreading: RdExtBase.ExtThreadingKind get() = RdExtBase.ExtThreadingKind.Default
}
