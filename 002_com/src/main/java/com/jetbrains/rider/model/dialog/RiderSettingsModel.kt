/*
 * A reactive settings model shared over an rd protocol. It holds a registry list, a call that
 * starts registry synchronization, IIS Express settings and two optional boolean flags. The
 * private no-argument constructor builds each member with its serializer. The init block then
 * tunes the members and registers them as named bindable children so they are bound along with the
 * model. Public getters expose the private members only through narrower interfaces, and deepClone
 * rebuilds the model from clones of each child.
 */
package com.jetbrains.rider.model.dialog

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.AsyncRdProperty
import com.jetbrains.rd.framework.impl.IMutableAsyncProperty
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.ide.model.IdeRoot
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

import kotlin.ReplaceWith
import kotlin.Unit
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

class RiderSettingsModel private constructor(
    private val _registry: AsyncRdProperty<List<RegistryPair>>,
    private val _initRegistrySynchronization: RdCall<Unit, Unit>,
    val iisExpress: RdIisExpressSettings,
    private val _showFullPathsInConsole: RdOptionalProperty<Boolean>,
    private val _solBuilderShowToolWindowWithoutSmartness: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, because the one collection serializer this model needs is built
         * locally in __RegistryPairListSerializer.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * A compile-time constant, so it can be read without an instance; the instance override
         * below simply returns it.
         */
        const val serializationHash = -7908086505036332804L
        
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        @JvmStatic
        @JvmName("internalCreateModel")
        @Suppress("UNUSED_PARAMETER")
        fun internalCreateModel(lifetime: Lifetime, protocol: IProtocol): RiderSettingsModel  {
            @Suppress("DEPRECATION")
            return create(lifetime, protocol)
        }
        
        @Deprecated("Use protocol.riderSettingsModel or revise the extension scope instead", ReplaceWith("protocol.riderSettingsModel"))
        @JvmStatic
        fun create(lifetime: Lifetime, protocol: IProtocol): RiderSettingsModel  {
            // The IdeRoot serializers are registered on the protocol before the model is built;
            // the lifetime argument is not used, and the returned model has not been bound yet.
            IdeRoot.register(protocol.serializers)
            return RiderSettingsModel()
        }
        
        /**
         * Built once per companion and shared by the registry property of every instance,
         * including those produced by deepClone.
         */
        private val __RegistryPairListSerializer = RegistryPair.list()
    }
    /**
     * Points back to the companion, so serializer registration for this model goes through the
     * empty registerSerializersCore above.
     */
    override val serializersOwner: ISerializersOwner get() = RiderSettingsModel
    override val serializationHash: Long get() = RiderSettingsModel.serializationHash
    
    //fields
    val registry: IMutableAsyncProperty<List<RegistryPair>> get() = _registry
    /**
     * Exposed as the concrete RdCall, unlike the properties, which are narrowed to their
     * interfaces.
     */
    val initRegistrySynchronization: RdCall<Unit, Unit> get() = _initRegistrySynchronization
    val showFullPathsInConsole: IOptProperty<Boolean> get() = _showFullPathsInConsole
    val solBuilderShowToolWindowWithoutSmartness: IOptProperty<Boolean> get() = _solBuilderShowToolWindowWithoutSmartness
    
    //initializer
    init {
        _registry.optimizeNested = true
        _showFullPathsInConsole.optimizeNested = true
        _solBuilderShowToolWindowWithoutSmartness.optimizeNested = true
        
        _initRegistrySynchronization.async = true
        
        // Only members added here are bound, printed and traversed as children of the model; a new
        // member left out of this list would stay unbound while the model is bound.
        bindableChildren.add("registry" to _registry)
        bindableChildren.add("initRegistrySynchronization" to _initRegistrySynchronization)
        bindableChildren.add("iisExpress" to iisExpress)
        bindableChildren.add("showFullPathsInConsole" to _showFullPathsInConsole)
        bindableChildren.add("solBuilderShowToolWindowWithoutSmartness" to _solBuilderShowToolWindowWithoutSmartness)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        AsyncRdProperty<List<RegistryPair>>(__RegistryPairListSerializer),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdIisExpressSettings(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each child through its own print method, so the nested iisExpress settings appear
        // as their own indented block.
        printer.println("RiderSettingsModel (")
        printer.indent {
            print("registry = "); _registry.print(printer); println()
            print("initRegistrySynchronization = "); _initRegistrySynchronization.print(printer); println()
            print("iisExpress = "); iisExpress.print(printer); println()
            print("showFullPathsInConsole = "); _showFullPathsInConsole.print(printer); println()
            print("solBuilderShowToolWindowWithoutSmartness = "); _solBuilderShowToolWindowWithoutSmartness.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RiderSettingsModel   {
        // Passes clones of the children to the primary constructor, so init runs again for the
        // copy and registers the cloned children; the copy shares no child objects with the
        // original.
        return RiderSettingsModel(
            _registry.deepClonePolymorphic(),
            _initRegistrySynchronization.deepClonePolymorphic(),
            iisExpress.deepClonePolymorphic(),
            _showFullPathsInConsole.deepClonePolymorphic(),
            _solBuilderShowToolWindowWithoutSmartness.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
