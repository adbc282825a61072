/*
 * Declares a protocol extension with two remote calls, one that attaches to Chrome and one that
 * starts a worker server, plus an optional list of trace categories. `create` registers the root's
 * serializers and then builds the model through the private no-arg constructor, which supplies
 * default call and property objects. The two `init` blocks run on every construction path,
 * including `deepClone`: the first sets `optimizeNested` on the property, and the second lists all
 * three members as bindable children. The companion registers marshallers for the referenced types
 * by id and class name.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.LazyCompanionMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

class FrontendToBrowserHubModel private constructor(
    private val _attachToChrome: RdCall<RdChromeAttachRequest, RdBrowserInstance>,
    private val _startWorkerServer: RdCall<Unit, Int>,
    private val _traceCategories: RdOptionalProperty<List<String>>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Each marshaller is registered with an id, the class loader and a fully qualified class
         * name, so the types are found by name rather than referenced directly here.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            // `classLoader` is nullable. The `!!` on the first use throws if it is null, and the
            // later uses rely on the smart cast that follows from it.
            val classLoader = javaClass.classLoader
            serializers.register(LazyCompanionMarshaller(RdId(1810498648716395384), classLoader!!, "com.jetbrains.rider.model.RdBrowserInstance"))
            serializers.register(LazyCompanionMarshaller(RdId(17828565714902178), classLoader, "com.jetbrains.rider.model.RdPageInfo"))
            serializers.register(LazyCompanionMarshaller(RdId(3860291320271245203), classLoader, "com.jetbrains.rider.model.RdConnectedPage"))
            serializers.register(LazyCompanionMarshaller(RdId(8228988705350030686), classLoader, "com.jetbrains.rider.model.RdMonoRuntimeInfo"))
            serializers.register(LazyCompanionMarshaller(RdId(7052167097807317579), classLoader, "com.jetbrains.rider.model.RdChromeAttachRequest"))
        }
        
        
        @JvmStatic
        @JvmName("internalCreateModel")
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        fun internalCreateModel(lifetime: Lifetime, protocol: IProtocol): FrontendToBrowserHubModel  {
            // `create` is itself deprecated, so the warning is suppressed on this call.
            @Suppress("DEPRECATION")
            return create(lifetime, protocol)
        }
        
        @JvmStatic
        @Deprecated("Use protocol.frontendToBrowserHubModel or revise the extension scope instead", ReplaceWith("protocol.frontendToBrowserHubModel"))
        fun create(lifetime: Lifetime, protocol: IProtocol): FrontendToBrowserHubModel  {
            // Serializers are registered before the model is built, so the types the members use
            // are known to the protocol. `lifetime` is not used here.
            FrontendToBrowserHubRoot.register(protocol.serializers)
            
            return FrontendToBrowserHubModel()
        }
        
        /**
         * A `List<String>` marshaller kept on the companion and used by the `traceCategories`
         * property.
         */
        private val stringListSerializer = FrameworkMarshallers.String.list()
        
        const val serializationHash = 5488101322338188000L
        
    }
    override val serializersOwner: ISerializersOwner get() = FrontendToBrowserHubModel
    override val serializationHash: Long get() = FrontendToBrowserHubModel.serializationHash
    
    //fields
    val attachToChrome: IRdCall<RdChromeAttachRequest,RdBrowserInstance> get() = _attachToChrome
    /**
     * Takes no argument (`Unit`) and answers with an `Int`.
     */
    val startWorkerServer: IRdCall<Unit,Int> get() = _startWorkerServer
    val traceCategories: IOptProperty<List<String>> get() = _traceCategories
    //initializer
    init {
        // Runs before the children are added below, because `init` blocks execute in declaration
        // order.
        _traceCategories.optimizeNested = true
        
    }
    
    init {
        // Every member must be added here. `print` and `deepClone` list the same three members, so
        // a new member needs adding in all three places.
        bindableChildren.add("attachToChrome" to _attachToChrome)
        bindableChildren.add("startWorkerServer" to _startWorkerServer)
        bindableChildren.add("traceCategories" to _traceCategories)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdCall(RdChromeAttachRequest, RdBrowserInstance),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Int),
        RdOptionalProperty(stringListSerializer)
    )
    
    //equals trivial
    //hash code trivial
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints the three members in the same order as `bindableChildren`.
        printer.println("FrontendToBrowserHubModel (")
        printer.indent {
            print("attachToChrome = "); _attachToChrome.print(printer); println()
            print("startWorkerServer = "); _startWorkerServer.print(printer); println()
            print("traceCategories = "); _traceCategories.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): FrontendToBrowserHubModel   {
        // Clones each member separately and passes the copies to the primary constructor, so both
        // `init` blocks run again on the clone.
        return FrontendToBrowserHubModel(
            _attachToChrome.deepClonePolymorphic(),
            _startWorkerServer.deepClonePolymorphic(),
            _traceCategories.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
