/*
 * Defines one protocol extension that holds seventeen rd entities: optional and nullable
 * properties, signals, two request/response calls and one list. The public no-argument constructor
 * builds each entity with its marshaller and passes them to the private constructor. The private
 * constructor's three init blocks then set flags on the entities and register each one as a named
 * bindable child. Callers reach the entities through getters typed as reactive interfaces.
 * Printing and deep cloning walk the same entities in constructor order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The primary constructor is private, so an instance gets its entities either from the no-argument
 * constructor (fresh ones) or from deepClone (clones). Both call sites pass the arguments by
 * position. Adding an entity means adding it at both call sites, in the init blocks and in print.
 */
class RoslynFrontendModel private constructor(
    private val _roslynEnabled: RdOptionalProperty<Boolean>,
    private val _roslynReady: RdOptionalProperty<Boolean>,
    private val _restartRoslynWorker: RdSignal<Unit>,
    private val _setDiagnosticSeverity: RdSignal<SetDiagnosticSeverityParams>,
    private val _roslynEnabledInSettings: RdOptionalProperty<Boolean>,
    private val _toggleRoslynEnabledInSettings: RdSignal<Boolean>,
    private val _statusBarIcon: RdOptionalProperty<RoslynStatusIcon>,
    private val _dumpProjectModel: RdCall<Unit, String>,
    private val _dumpDocuments: RdCall<List<String>, String>,
    private val _roslynSyntaxTree: RdOptionalProperty<RdRoslynSyntaxTreeEntryFrontend>,
    private val _isRoslynCompletionPreferredSettings: RdOptionalProperty<Boolean>,
    private val _preferRoslynCompletionSettings: RdSignal<Boolean>,
    private val _currentRoslynProcessPid: RdProperty<Int?>,
    private val _selfProfilingModelIsReady: RdOptionalProperty<Boolean>,
    private val _hotReloadBackendSession: RdProperty<BackendHotReloadManagerModel?>,
    private val _lastEvents: RdList<RoslynEventInfo>,
    private val _syncStatus: RdProperty<RoslynWorkerSyncStatus?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * No serializers are registered here. Each entity gets its marshaller directly when it is
         * constructed.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        
        /**
         * Built once in the companion and shared by every instance. It marshals the List<String>
         * argument of dumpDocuments.
         */
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        /**
         * The nullable wrappers let the three RdProperty entities carry null, which is also their
         * starting value in the no-argument constructor. This one serves currentRoslynProcessPid.
         */
        private val __IntNullableSerializer = FrameworkMarshallers.Int.nullable()
        /**
         * Serves hotReloadBackendSession, so that property can hold no model at all.
         */
        private val __BackendHotReloadManagerModelNullableSerializer = BackendHotReloadManagerModel.nullable()
        /**
         * Wraps the type's own marshaller so syncStatus can be null.
         */
        private val __RoslynWorkerSyncStatusNullableSerializer = RoslynWorkerSyncStatus.marshaller.nullable()
        /**
         * A fixed fingerprint of this model's definition, reported through the serializationHash
         * override so the framework can compare it with the other side's.
         */
        const val serializationHash = 6367772778832099492L
        
    }
    /**
     * Points the framework at the companion for serializer registration and the hash, so every
     * instance shares them.
     */
    override val serializersOwner: ISerializersOwner get() = RoslynFrontendModel
    override val serializationHash: Long get() = RoslynFrontendModel.serializationHash
    
    //fields
    val roslynEnabled: IOptProperty<Boolean> get() = _roslynEnabled
    /**
     * Each getter returns the private entity under a reactive interface (IOptProperty,
     * IAsyncSignal, IProperty or IMutableViewableList), which hides the concrete rd type and its
     * flags.
     */
    val roslynReady: IOptProperty<Boolean> get() = _roslynReady
    val restartRoslynWorker: IAsyncSignal<Unit> get() = _restartRoslynWorker
    val setDiagnosticSeverity: IAsyncSignal<SetDiagnosticSeverityParams> get() = _setDiagnosticSeverity
    val roslynEnabledInSettings: IOptProperty<Boolean> get() = _roslynEnabledInSettings
    val toggleRoslynEnabledInSettings: IAsyncSignal<Boolean> get() = _toggleRoslynEnabledInSettings
    val statusBarIcon: IOptProperty<RoslynStatusIcon> get() = _statusBarIcon
    /**
     * Unlike the other getters, the two calls are exposed as the concrete RdCall, so callers get
     * its full request/response API.
     */
    val dumpProjectModel: RdCall<Unit, String> get() = _dumpProjectModel
    val dumpDocuments: RdCall<List<String>, String> get() = _dumpDocuments
    val roslynSyntaxTree: IOptProperty<RdRoslynSyntaxTreeEntryFrontend> get() = _roslynSyntaxTree
    val isRoslynCompletionPreferredSettings: IOptProperty<Boolean> get() = _isRoslynCompletionPreferredSettings
    val preferRoslynCompletionSettings: IAsyncSignal<Boolean> get() = _preferRoslynCompletionSettings
    /**
     * An IOptProperty has no value until something sets it, while this IProperty always holds one.
     * It starts as null.
     */
    val currentRoslynProcessPid: IProperty<Int?> get() = _currentRoslynProcessPid
    val selfProfilingModelIsReady: IOptProperty<Boolean> get() = _selfProfilingModelIsReady
    /**
     * Starts as null, like the other two RdProperty entities, until a model is assigned.
     */
    val hotReloadBackendSession: IProperty<BackendHotReloadManagerModel?> get() = _hotReloadBackendSession
    /**
     * The only collection in the extension; holders of this getter can add and remove items
     * through the mutable list interface.
     */
    val lastEvents: IMutableViewableList<RoslynEventInfo> get() = _lastEvents
    /**
     * Starts as null until a status is set.
     */
    val syncStatus: IProperty<RoslynWorkerSyncStatus?> get() = _syncStatus
    
    //initializer
    init {
        // Nine entities get optimizeNested. The signals, the calls, roslynSyntaxTree and
        // hotReloadBackendSession do not. Init blocks run in declaration order after the
        // constructor properties are assigned, so these flags are set before the entities are
        // registered as children below.
        _roslynEnabled.optimizeNested = true
        _roslynReady.optimizeNested = true
        _roslynEnabledInSettings.optimizeNested = true
        _statusBarIcon.optimizeNested = true
        _isRoslynCompletionPreferredSettings.optimizeNested = true
        _currentRoslynProcessPid.optimizeNested = true
        _selfProfilingModelIsReady.optimizeNested = true
        _lastEvents.optimizeNested = true
        _syncStatus.optimizeNested = true
    }
    
    init {
        // Twelve entities are marked async. roslynEnabled, roslynReady, statusBarIcon,
        // currentRoslynProcessPid and selfProfilingModelIsReady keep the default.
        _restartRoslynWorker.async = true
        _setDiagnosticSeverity.async = true
        _roslynEnabledInSettings.async = true
        _toggleRoslynEnabledInSettings.async = true
        _dumpProjectModel.async = true
        _dumpDocuments.async = true
        _roslynSyntaxTree.async = true
        _isRoslynCompletionPreferredSettings.async = true
        _preferRoslynCompletionSettings.async = true
        _hotReloadBackendSession.async = true
        _lastEvents.async = true
        _syncStatus.async = true
    }
    
    init {
        // Each entity is registered under a string key, and that key names the child when the
        // extension is bound. A key must therefore stay in step with the other side's model,
        // whatever the Kotlin property is called.
        bindableChildren.add("roslynEnabled" to _roslynEnabled)
        bindableChildren.add("roslynReady" to _roslynReady)
        bindableChildren.add("restartRoslynWorker" to _restartRoslynWorker)
        bindableChildren.add("setDiagnosticSeverity" to _setDiagnosticSeverity)
        bindableChildren.add("roslynEnabledInSettings" to _roslynEnabledInSettings)
        bindableChildren.add("toggleRoslynEnabledInSettings" to _toggleRoslynEnabledInSettings)
        bindableChildren.add("statusBarIcon" to _statusBarIcon)
        bindableChildren.add("dumpProjectModel" to _dumpProjectModel)
        bindableChildren.add("dumpDocuments" to _dumpDocuments)
        bindableChildren.add("roslynSyntaxTree" to _roslynSyntaxTree)
        bindableChildren.add("isRoslynCompletionPreferredSettings" to _isRoslynCompletionPreferredSettings)
        bindableChildren.add("preferRoslynCompletionSettings" to _preferRoslynCompletionSettings)
        bindableChildren.add("currentRoslynProcessPid" to _currentRoslynProcessPid)
        bindableChildren.add("selfProfilingModelIsReady" to _selfProfilingModelIsReady)
        bindableChildren.add("hotReloadBackendSession" to _hotReloadBackendSession)
        bindableChildren.add("lastEvents" to _lastEvents)
        bindableChildren.add("syncStatus" to _syncStatus)
    }
    
    //secondary constructor
    constructor(
        
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<SetDiagnosticSeverityParams>(SetDiagnosticSeverityParams),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RoslynStatusIcon>(RoslynStatusIcon),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<List<String>, String>(__StringListSerializer, FrameworkMarshallers.String),
        RdOptionalProperty<RdRoslynSyntaxTreeEntryFrontend>(RdRoslynSyntaxTreeEntryFrontend),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<Int?>(null, __IntNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<BackendHotReloadManagerModel?>(null, __BackendHotReloadManagerModelNullableSerializer),
        RdList<RoslynEventInfo>(RoslynEventInfo),
        RdProperty<RoslynWorkerSyncStatus?>(null, __RoslynWorkerSyncStatusNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // For example, a fresh model prints "RoslynFrontendModel (", then one indented "name =
        // value" line for each entity in constructor order, then ")".
        printer.println("RoslynFrontendModel (")
        printer.indent {
            // Inside indent the printer is the receiver, so bare print and println write to it at
            // the extra indentation.
            print("roslynEnabled = "); _roslynEnabled.print(printer); println()
            print("roslynReady = "); _roslynReady.print(printer); println()
            print("restartRoslynWorker = "); _restartRoslynWorker.print(printer); println()
            print("setDiagnosticSeverity = "); _setDiagnosticSeverity.print(printer); println()
            print("roslynEnabledInSettings = "); _roslynEnabledInSettings.print(printer); println()
            print("toggleRoslynEnabledInSettings = "); _toggleRoslynEnabledInSettings.print(printer); println()
            print("statusBarIcon = "); _statusBarIcon.print(printer); println()
            print("dumpProjectModel = "); _dumpProjectModel.print(printer); println()
            print("dumpDocuments = "); _dumpDocuments.print(printer); println()
            print("roslynSyntaxTree = "); _roslynSyntaxTree.print(printer); println()
            print("isRoslynCompletionPreferredSettings = "); _isRoslynCompletionPreferredSettings.print(printer); println()
            print("preferRoslynCompletionSettings = "); _preferRoslynCompletionSettings.print(printer); println()
            print("currentRoslynProcessPid = "); _currentRoslynProcessPid.print(printer); println()
            print("selfProfilingModelIsReady = "); _selfProfilingModelIsReady.print(printer); println()
            print("hotReloadBackendSession = "); _hotReloadBackendSession.print(printer); println()
            print("lastEvents = "); _lastEvents.print(printer); println()
            print("syncStatus = "); _syncStatus.print(printer); println()
        }
        // No newline is written after the closing parenthesis, so the caller decides what follows
        // on that line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RoslynFrontendModel   {
        // Builds a new instance through the private constructor from a clone of each entity. The
        // init blocks run again on that instance, so the clone gets the same flags and child
        // registrations without copying them here.
        return RoslynFrontendModel(
            _roslynEnabled.deepClonePolymorphic(),
            _roslynReady.deepClonePolymorphic(),
            _restartRoslynWorker.deepClonePolymorphic(),
            _setDiagnosticSeverity.deepClonePolymorphic(),
            _roslynEnabledInSettings.deepClonePolymorphic(),
            _toggleRoslynEnabledInSettings.deepClonePolymorphic(),
            _statusBarIcon.deepClonePolymorphic(),
            _dumpProjectModel.deepClonePolymorphic(),
            _dumpDocuments.deepClonePolymorphic(),
            _roslynSyntaxTree.deepClonePolymorphic(),
            _isRoslynCompletionPreferredSettings.deepClonePolymorphic(),
            _preferRoslynCompletionSettings.deepClonePolymorphic(),
            _currentRoslynProcessPid.deepClonePolymorphic(),
            _selfProfilingModelIsReady.deepClonePolymorphic(),
            _hotReloadBackendSession.deepClonePolymorphic(),
            _lastEvents.deepClonePolymorphic(),
            _syncStatus.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
