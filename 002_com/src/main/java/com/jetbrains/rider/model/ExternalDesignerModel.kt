/*
 * Holds state shared across the rd protocol as an extension: a viewable map from file descriptors
 * to designer descriptors and an optional Boolean flag. The internal no-argument constructor
 * builds both children with their key, value and Boolean marshallers, then passes them to the
 * private constructor. The init blocks register each child under a fixed name so it binds together
 * with the extension. The print and deepClone methods walk the same two children in the same
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class ExternalDesignerModel private constructor(
    private val _externalDesigners: RdMap<FileDescriptor, DesignerDescriptor>,
    private val _hasActiveSavingSessions: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * This registers nothing, because each child receives its marshallers directly in the
         * no-argument constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        const val serializationHash = -6762395283411647431L
        
    }
    override val serializersOwner: ISerializersOwner get() = ExternalDesignerModel
    /**
     * The value always comes from the companion constant, so every instance reports the same hash.
     */
    override val serializationHash: Long get() = ExternalDesignerModel.serializationHash
    
    //fields
    val externalDesigners: IMutableViewableMap<FileDescriptor, DesignerDescriptor> get() = _externalDesigners
    /**
     * Callers get interface-typed views of the private Rd fields, so the concrete Rd classes stay
     * hidden behind these two getters.
     */
    val hasActiveSavingSessions: IOptProperty<Boolean> get() = _hasActiveSavingSessions
    //initializer
    init {
        // Init blocks run in declaration order, so this flag is set before the property is added
        // as a bindable child below.
        _hasActiveSavingSessions.optimizeNested = true
    }
    
    init {
        // The string paired with each child is the name it is registered under for binding.
        bindableChildren.add("externalDesigners" to _externalDesigners)
        bindableChildren.add("hasActiveSavingSessions" to _hasActiveSavingSessions)
    }
    
    //primary constructor
    internal constructor() : this(
        RdMap<FileDescriptor, DesignerDescriptor>(FileDescriptor, DesignerDescriptor),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ExternalDesignerModel (")
        printer.indent {
            print("externalDesigners = "); _externalDesigners.print(printer); println()
            print("hasActiveSavingSessions = "); _hasActiveSavingSessions.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ExternalDesignerModel   {
        // Each child is deep-cloned, so the new model shares neither the map nor the property with
        // this one.
        return ExternalDesignerModel(
            _externalDesigners.deepClonePolymorphic(),
            _hasActiveSavingSessions.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
