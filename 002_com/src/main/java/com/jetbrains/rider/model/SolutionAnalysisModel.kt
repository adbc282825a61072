/*
 * Declares a protocol extension attached to a Solution that carries solution analysis data between
 * two sides. It holds optional properties for state and readiness flags, signals for commands and
 * notifications, a map of per-file errors, and two request/response calls. The public no-arg
 * constructor builds every entity with its serializer. The init blocks then tune some of them and
 * register each one under a name as a bindable child, so binding the model binds them all. Callers
 * reach the model through the Solution extension property at the end and work with the entities
 * through the interface-typed getters.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The private primary constructor takes every entity from outside, so deepClone can rebuild the
 * model from cloned parts while the public constructor supplies fresh ones; parameter order
 * matters to both.
 */
class SolutionAnalysisModel private constructor(
    private val _state: RdOptionalProperty<SolutionAnalysisState>,
    private val _setEnabled: RdSignal<Boolean>,
    private val _setWarningsMode: RdSignal<SolutionAnalysisWarningsMode>,
    private val _setPaused: RdSignal<Boolean>,
    private val _setResourceUtilizationMode: RdSignal<ResourcesUtilizationMode>,
    private val _ready: RdOptionalProperty<Boolean>,
    private val _hostReady: RdOptionalProperty<Boolean>,
    private val _loaded: RdOptionalProperty<Boolean>,
    private val _fileErrors: RdMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors>,
    private val _issuesState: RdOptionalProperty<SolutionAnalysisIssuesState>,
    private val _runAction: RdSignal<SolutionAnalysisAction>,
    private val _ignoreErrorsByProjectModel: RdSignal<SolutionAnalysisProjectModelIgnore>,
    private val _copyIssueReport: RdCall<List<SolutionAnalysisFileWithErrorList>, SolutionAnalysisIssueReport>,
    private val _getEnabledFromBackendSettings: RdCall<Unit, Boolean>,
    private val _sendFusData: RdSignal<SolutionAnalysisFusData>,
    private val _sweaStarted: RdSignal<Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, because each entity receives its serializer or marshaller directly in
         * the no-arg constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * List serializer derived from the element serializer; it is the request serializer of the
         * copyIssueReport call, so it is built once and shared by every instance.
         */
        private val __SolutionAnalysisFileWithErrorListListSerializer = SolutionAnalysisFileWithErrorList.list()
        /**
         * Fixed value that the instance-level serializationHash override returns, so every
         * SolutionAnalysisModel reports the same hash.
         */
        const val serializationHash = 4931855069816662412L
        
    }
    /**
     * Points at the companion, whose serializer registration is empty.
     */
    override val serializersOwner: ISerializersOwner get() = SolutionAnalysisModel
    override val serializationHash: Long get() = SolutionAnalysisModel.serializationHash
    
    //fields
    val state: IOptProperty<SolutionAnalysisState> get() = _state
    /**
     * Getters narrow the private entities to interfaces such as ISignal and IOptProperty, so
     * callers can fire and observe without reaching the concrete type; the two calls are the
     * exception and are exposed as RdCall itself.
     */
    val setEnabled: ISignal<Boolean> get() = _setEnabled
    val setWarningsMode: ISignal<SolutionAnalysisWarningsMode> get() = _setWarningsMode
    val setPaused: ISignal<Boolean> get() = _setPaused
    val setResourceUtilizationMode: ISignal<ResourcesUtilizationMode> get() = _setResourceUtilizationMode
    val ready: IOptProperty<Boolean> get() = _ready
    val hostReady: IOptProperty<Boolean> get() = _hostReady
    val loaded: IOptProperty<Boolean> get() = _loaded
    /**
     * A mutable viewable map, so callers can put and remove entries per
     * SolutionAnalysisIdWithContext key and observe each change.
     */
    val fileErrors: IMutableViewableMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors> get() = _fileErrors
    val issuesState: IOptProperty<SolutionAnalysisIssuesState> get() = _issuesState
    val runAction: ISignal<SolutionAnalysisAction> get() = _runAction
    val ignoreErrorsByProjectModel: ISignal<SolutionAnalysisProjectModelIgnore> get() = _ignoreErrorsByProjectModel
    val copyIssueReport: RdCall<List<SolutionAnalysisFileWithErrorList>, SolutionAnalysisIssueReport> get() = _copyIssueReport
    val getEnabledFromBackendSettings: RdCall<Unit, Boolean> get() = _getEnabledFromBackendSettings
    val sendFusData: ISignal<SolutionAnalysisFusData> get() = _sendFusData
    val sweaStarted: ISignal<Unit> get() = _sweaStarted
    //initializer
    init {
        // optimizeNested is set only on the three Boolean flags and issuesState; the state
        // property keeps its default.
        _ready.optimizeNested = true
        _hostReady.optimizeNested = true
        _loaded.optimizeNested = true
        _issuesState.optimizeNested = true
        // Of all the properties, only issuesState is marked async.
        _issuesState.async = true
    }
    
    init {
        // Each child is registered under a string name, in the same order as the constructor
        // parameters. An entity left out of this list would not be bound together with the model,
        // so every new entity needs a line here.
        bindableChildren.add("state" to _state)
        bindableChildren.add("setEnabled" to _setEnabled)
        bindableChildren.add("setWarningsMode" to _setWarningsMode)
        bindableChildren.add("setPaused" to _setPaused)
        bindableChildren.add("setResourceUtilizationMode" to _setResourceUtilizationMode)
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("hostReady" to _hostReady)
        bindableChildren.add("loaded" to _loaded)
        bindableChildren.add("fileErrors" to _fileErrors)
        bindableChildren.add("issuesState" to _issuesState)
        bindableChildren.add("runAction" to _runAction)
        bindableChildren.add("ignoreErrorsByProjectModel" to _ignoreErrorsByProjectModel)
        bindableChildren.add("copyIssueReport" to _copyIssueReport)
        bindableChildren.add("getEnabledFromBackendSettings" to _getEnabledFromBackendSettings)
        bindableChildren.add("sendFusData" to _sendFusData)
        bindableChildren.add("sweaStarted" to _sweaStarted)
    }
    
    /**
     * Arguments must follow the primary constructor's parameter order exactly. Boolean entities
     * use FrameworkMarshallers.Bool, and Unit payloads (sweaStarted and the request side of
     * getEnabledFromBackendSettings) use FrameworkMarshallers.Void.
     */
    constructor(): this(
        RdOptionalProperty(SolutionAnalysisState),
        RdSignal(FrameworkMarshallers.Bool),
        RdSignal(SolutionAnalysisWarningsMode.marshaller),
        RdSignal(FrameworkMarshallers.Bool),
        RdSignal(ResourcesUtilizationMode.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdMap(SolutionAnalysisIdWithContext, SolutionAnalysisErrors),
        RdOptionalProperty(SolutionAnalysisIssuesState),
        RdSignal(SolutionAnalysisAction.marshaller),
        RdSignal(SolutionAnalysisProjectModelIgnore),
        RdCall(SolutionAnalysisModel.__SolutionAnalysisFileWithErrorListListSerializer, SolutionAnalysisIssueReport),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Bool),
        RdSignal(SolutionAnalysisFusData),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Writes the model name, then each child indented on its own line as "name = value", and
        // closes with ")" without a trailing newline.
        printer.println("SolutionAnalysisModel (")
        printer.indent {
            print("state = "); _state.print(printer); println()
            print("setEnabled = "); _setEnabled.print(printer); println()
            print("setWarningsMode = "); _setWarningsMode.print(printer); println()
            print("setPaused = "); _setPaused.print(printer); println()
            print("setResourceUtilizationMode = "); _setResourceUtilizationMode.print(printer); println()
            print("ready = "); _ready.print(printer); println()
            print("hostReady = "); _hostReady.print(printer); println()
            print("loaded = "); _loaded.print(printer); println()
            print("fileErrors = "); _fileErrors.print(printer); println()
            print("issuesState = "); _issuesState.print(printer); println()
            print("runAction = "); _runAction.print(printer); println()
            print("ignoreErrorsByProjectModel = "); _ignoreErrorsByProjectModel.print(printer); println()
            print("copyIssueReport = "); _copyIssueReport.print(printer); println()
            print("getEnabledFromBackendSettings = "); _getEnabledFromBackendSettings.print(printer); println()
            print("sendFusData = "); _sendFusData.print(printer); println()
            print("sweaStarted = "); _sweaStarted.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): SolutionAnalysisModel   {
        // Clones every child in constructor order and passes the clones to the private
        // constructor, so the copy shares no entity objects with the original.
        return SolutionAnalysisModel(
            _state.deepClonePolymorphic(),
            _setEnabled.deepClonePolymorphic(),
            _setWarningsMode.deepClonePolymorphic(),
            _setPaused.deepClonePolymorphic(),
            _setResourceUtilizationMode.deepClonePolymorphic(),
            _ready.deepClonePolymorphic(),
            _hostReady.deepClonePolymorphic(),
            _loaded.deepClonePolymorphic(),
            _fileErrors.deepClonePolymorphic(),
            _issuesState.deepClonePolymorphic(),
            _runAction.deepClonePolymorphic(),
            _ignoreErrorsByProjectModel.deepClonePolymorphic(),
            _copyIssueReport.deepClonePolymorphic(),
            _getEnabledFromBackendSettings.deepClonePolymorphic(),
            _sendFusData.deepClonePolymorphic(),
            _sweaStarted.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
/**
 * Looks up the extension named "solutionAnalysisModel" on the Solution, passing the no-arg
 * constructor as the factory to use when none exists yet.
 */
val Solution.solutionAnalysisModel: SolutionAnalysisModel get() = getOrCreateExtension("solutionAnalysisModel", ::SolutionAnalysisModel)
