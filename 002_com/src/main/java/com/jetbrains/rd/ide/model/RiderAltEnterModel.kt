/*
 * Holds two client-scoped reactive values for an alt-enter popup: a nullable popup menu model and
 * an optional flag for whether the popup was requested. Each value lives in a per-context map
 * keyed by the client id context, so the plain properties resolve to the entry for whichever
 * context is current when they are read. The PerContextMap properties expose the whole maps
 * instead. Both maps are registered as bindable children in the initializer, and the no-argument
 * constructor builds them with factories that create each per-context entry on demand.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.popups.IRdPopupMenuModel
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.IPerContextMap
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdPerContextMap
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class RiderAltEnterModel private constructor(
    private val _altEnterPopup: RdPerContextMap<String, RdProperty<IRdPopupMenuModel?>>,
    private val _altEnterPopupRequested: RdPerContextMap<String, RdOptionalProperty<Boolean>>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        /**
         * Lazily built nullable polymorphic serializer for popup menu models; the per-context
         * factory in the secondary constructor hands it to every new entry, and each entry starts
         * at null.
         */
        private val __IRdPopupMenuModelNullableSerializer by lazy(LazyThreadSafetyMode.PUBLICATION) { AbstractPolymorphic(IRdPopupMenuModel).nullable }
        
        const val serializationHash = -2720180565994061172L
        
    }
    override val serializersOwner: ISerializersOwner get() = RiderAltEnterModel
    override val serializationHash: Long get() = RiderAltEnterModel.serializationHash
    
    //fields
    val altEnterPopup: IProperty<IRdPopupMenuModel?> get() = _altEnterPopup.getForCurrentContext()
    /**
     * Reading altEnterPopup goes through getForCurrentContext, so reads under different client ids
     * can return different properties; this map reaches all of them at once.
     */
    val altEnterPopupPerContextMap: IPerContextMap<String, IProperty<IRdPopupMenuModel?>> get() = _altEnterPopup
    val altEnterPopupRequested: IOptProperty<Boolean> get() = _altEnterPopupRequested.getForCurrentContext()
    val altEnterPopupRequestedPerContextMap: IPerContextMap<String, IOptProperty<Boolean>> get() = _altEnterPopupRequested
    //initializer
    init {
        // Only the requested flag is marked async, and this happens before either map is
        // registered as a child on the next lines.
        _altEnterPopupRequested.async = true
        
        // The string names identify each child when the extension is bound, so both ends must use
        // the same names.
        bindableChildren.add("altEnterPopup" to _altEnterPopup)
        bindableChildren.add("altEnterPopupRequested" to _altEnterPopupRequested)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdPerContextMap<String, RdProperty<IRdPopupMenuModel?>>(RdConstants.clientIdContext) {RdProperty<IRdPopupMenuModel?>(null, RiderAltEnterModel.__IRdPopupMenuModelNullableSerializer)},
        RdPerContextMap<String, RdOptionalProperty<Boolean>>(RdConstants.clientIdContext) {RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)}
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderAltEnterModel (")
        printer.indent {
            print("altEnterPopup = "); _altEnterPopup.print(printer); println()
            print("altEnterPopupRequested = "); _altEnterPopupRequested.print(printer); println()
        }
        printer.print(")")
    }
    
    //deepClone
    override fun deepClone(): RiderAltEnterModel   {
        // The copy wraps polymorphic deep clones of both maps in a new model, so it shares no map
        // instances with this one.
        return RiderAltEnterModel(
            _altEnterPopup.deepClonePolymorphic(),
            _altEnterPopupRequested.deepClonePolymorphic()
        )
    }
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
