/*
 * Defines an rd protocol extension for a browser refresh agent. It holds three optional properties
 * (agent ready, agent host info, client ready) and six calls: broadcast an update delta list and
 * get a result, broadcast changed static file names, broadcast reload, broadcast wait, report that
 * updates were applied, and report diagnostics. The companion registers lazy marshallers for the
 * three custom payload types. create registers the serializers through BrowserRefreshAgentRoot
 * before building an instance. The init block adds every member under its name to
 * bindableChildren, which is how each one joins the protocol when the extension is bound. print
 * and deepClone walk the same nine members.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.LazyCompanionMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The primary constructor takes every member ready-made so that deepClone can pass in clones,
 * while the no-argument private constructor builds fresh members with their serializers.
 */
class BrowserRefreshAgentModel private constructor(
    private val _agentReady: RdOptionalProperty<Boolean>,
    private val _agentInfo: RdOptionalProperty<RdBrowserRefreshHostInfo>,
    private val _clientReady: RdOptionalProperty<Boolean>,
    private val _broadcastUpdateDelta: RdCall<List<RdUpdateDelta>, RdBroadcastUpdateResult>,
    private val _broadcastUpdateStaticFiles: RdCall<List<String>, Unit>,
    private val _broadcastReload: RdCall<Unit, Unit>,
    private val _broadcastWait: RdCall<Unit, Unit>,
    private val _notifyUpdatesApplied: RdCall<Unit, Unit>,
    private val _notifyDiagnostics: RdCall<List<String>, Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            // The companion's class loader is kept to load the named model classes later, and !!
            // throws if that loader is null.
            val classLoader = javaClass.classLoader!!
            // LazyCompanionMarshaller pairs an id with a class name and loads the class only when
            // that id is first needed. The id and name must stay together for each type.
            serializers.register(LazyCompanionMarshaller(RdId(7993277225983509038L), classLoader, "com.jetbrains.rider.model.RdBrowserRefreshHostInfo"))
            serializers.register(LazyCompanionMarshaller(RdId(-3820284820009060982L), classLoader, "com.jetbrains.rider.model.RdUpdateDelta"))
            serializers.register(LazyCompanionMarshaller(RdId(-1575876916521108222L), classLoader, "com.jetbrains.rider.model.RdBroadcastUpdateResult"))
        }
        
        
        @JvmStatic
        @JvmName("internalCreateModel")
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        fun internalCreateModel(lifetime: Lifetime, protocol: IProtocol): BrowserRefreshAgentModel  {
            // This only delegates to create, so it has the same registration step and result.
            return create(lifetime, protocol)
        }
        
        @JvmStatic
        @Deprecated("Use protocol.browserRefreshAgentModel or revise the extension scope instead", ReplaceWith("protocol.browserRefreshAgentModel"))
        fun create(lifetime: Lifetime, protocol: IProtocol): BrowserRefreshAgentModel  {
            // Registration has to happen before construction so that the members' custom payload
            // types can be serialized on this protocol.
            BrowserRefreshAgentRoot.register(protocol.serializers)
            
            return BrowserRefreshAgentModel()
        }
        
        /**
         * These two list serializers are built once in the companion and shared. The string list
         * serializer is used by both the static files call and the diagnostics call.
         */
        private val __RdUpdateDeltaListSerializer: ISerializer<List<RdUpdateDelta>> = RdUpdateDelta.list()
        private val __StringListSerializer: ISerializer<List<String>> = FrameworkMarshallers.String.list()
        
        /**
         * The instance property serializationHash returns this constant unchanged.
         */
        const val serializationHash = -4734613803860572138L
        
    }
    /**
     * This points the framework at the companion, whose registerSerializersCore supplies the
     * custom marshallers.
     */
    override val serializersOwner: ISerializersOwner get() = BrowserRefreshAgentModel
    override val serializationHash: Long get() = BrowserRefreshAgentModel.serializationHash
    
    //fields
    val agentReady: IOptProperty<Boolean> get() = _agentReady
    /**
     * The public views expose the private rd members only through their interfaces, IOptProperty
     * and IRdCall.
     */
    val agentInfo: IOptProperty<RdBrowserRefreshHostInfo> get() = _agentInfo
    val clientReady: IOptProperty<Boolean> get() = _clientReady
    /**
     * The request is a list of RdUpdateDelta values and the reply is a single
     * RdBroadcastUpdateResult, using the shared list serializer and that type's companion
     * marshaller.
     */
    val broadcastUpdateDelta: IRdCall<List<RdUpdateDelta>, RdBroadcastUpdateResult> get() = _broadcastUpdateDelta
    val broadcastUpdateStaticFiles: IRdCall<List<String>, Unit> get() = _broadcastUpdateStaticFiles
    val broadcastReload: IRdCall<Unit, Unit> get() = _broadcastReload
    val broadcastWait: IRdCall<Unit, Unit> get() = _broadcastWait
    val notifyUpdatesApplied: IRdCall<Unit, Unit> get() = _notifyUpdatesApplied
    val notifyDiagnostics: IRdCall<List<String>, Unit> get() = _notifyDiagnostics
    //initializer
    init {
        _agentReady.optimizeNested = true
        _agentInfo.optimizeNested = true
        _clientReady.optimizeNested = true
        // Each member is registered under a string name. A member left out of bindableChildren
        // would not be bound along with the extension, and the names here are the ones the binding
        // uses.
        bindableChildren.add("agentReady" to _agentReady)
        bindableChildren.add("agentInfo" to _agentInfo)
        bindableChildren.add("clientReady" to _clientReady)
        bindableChildren.add("broadcastUpdateDelta" to _broadcastUpdateDelta)
        bindableChildren.add("broadcastUpdateStaticFiles" to _broadcastUpdateStaticFiles)
        bindableChildren.add("broadcastReload" to _broadcastReload)
        bindableChildren.add("broadcastWait" to _broadcastWait)
        bindableChildren.add("notifyUpdatesApplied" to _notifyUpdatesApplied)
        bindableChildren.add("notifyDiagnostics" to _notifyDiagnostics)
    }
    //constructor
    
    private constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RdBrowserRefreshHostInfo>(RdBrowserRefreshHostInfo),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<List<RdUpdateDelta>, RdBroadcastUpdateResult>(__RdUpdateDeltaListSerializer, RdBroadcastUpdateResult),
        RdCall<List<String>, Unit>(__StringListSerializer, FrameworkMarshallers.Void),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall<List<String>, Unit>(__StringListSerializer, FrameworkMarshallers.Void)
        )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BrowserRefreshAgentModel (")
        printer.indent {
            print("agentReady = "); _agentReady.print(printer); println()
            print("agentInfo = "); _agentInfo.print(printer); println()
            print("clientReady = "); _clientReady.print(printer); println()
            print("broadcastUpdateDelta = "); _broadcastUpdateDelta.print(printer); println()
            print("broadcastUpdateStaticFiles = "); _broadcastUpdateStaticFiles.print(printer); println()
            print("broadcastReload = "); _broadcastReload.print(printer); println()
            print("broadcastWait = "); _broadcastWait.print(printer); println()
            print("notifyUpdatesApplied = "); _notifyUpdatesApplied.print(printer); println()
            print("notifyDiagnostics = "); _notifyDiagnostics.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BrowserRefreshAgentModel  {
        // Each member is cloned with deepClonePolymorphic and passed in the same order as the
        // primary constructor's parameters. Because the private constructor runs init, the clones
        // are flagged and added to bindableChildren again.
        return BrowserRefreshAgentModel(
            _agentReady.deepClonePolymorphic(),
            _agentInfo.deepClonePolymorphic(),
            _clientReady.deepClonePolymorphic(),
            _broadcastUpdateDelta.deepClonePolymorphic(),
            _broadcastUpdateStaticFiles.deepClonePolymorphic(),
            _broadcastReload.deepClonePolymorphic(),
            _broadcastWait.deepClonePolymorphic(),
            _notifyUpdatesApplied.deepClonePolymorphic(),
            _notifyDiagnostics.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
