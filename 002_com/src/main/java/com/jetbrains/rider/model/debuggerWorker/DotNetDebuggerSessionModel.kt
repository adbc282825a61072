/*
 * Defines the protocol model of a .NET debugger session that two rd peers share. It is one state
 * object whose properties, maps, sets, lists, signals and calls are each a reactive entity
 * synchronized over the wire. The companion marshaller writes the entity id, the two base-class
 * members, the start info, the session properties and then every other member in one fixed order.
 * Read rebuilds the model by reading them back in that same order, so read, write and the
 * constructor's parameter list must change together. The init blocks set per-member flags and
 * register each bindable member under a string name, and the public getters expose each member
 * through a narrower reactive interface. The secondary constructor builds a fresh, unbound model
 * from a start info alone, while print and deepClone walk the same members for diagnostics and
 * copying.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSet
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.DebuggerActionModelBase
import com.jetbrains.rd.ide.model.DebuggerSessionModelBase
import com.jetbrains.rd.ide.model.SuspendContextModelBase
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IMutableViewableSet
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The private primary constructor takes reactive members that already exist, so read, the public
 * constructor and deepClone can each supply their own. The last two parameters are handed to
 * DebuggerSessionModelBase rather than stored here, which is why write, print and deepClone reach
 * them as _suspendContext and _debuggerAction.
 */
class DotNetDebuggerSessionModel private constructor(
    val startInfo: DebuggerStartInfoBase,
    val sessionProperties: SessionProperties,
    private val _initialized: RdOptionalProperty<Boolean>,
    private val _targetReady: RdSignal<DebuggerSessionInfo>,
    private val _targetConnectionStatus: RdOptionalProperty<TargetConnectionStatusBase>,
    private val _breakpoints: RdMap<BreakpointId, BreakpointModel>,
    private val _prioritizedItemsMap: RdMap<String, PrioritizedItemInfoModel>,
    private val _initializedDebugConnection: RdOptionalProperty<Boolean>,
    private val _targetDebug: RdSignal<OutputMessageWithSubject>,
    private val _targetOutput: RdSignal<OutputMessageWithSubject>,
    private val _debuggerOutput: RdSignal<OutputMessageWithSubject>,
    private val _showNotification: RdSignal<ShowNotification>,
    private val _pid: RdOptionalProperty<Int>,
    private val _ignoreMissingSourceLocations: RdOptionalProperty<Boolean>,
    private val _notifyDisabledBreakpointHit: RdCall<BreakpointId, Unit>,
    private val _fileExists: RdCall<String, Boolean>,
    private val _hotReloadState: RdOptionalProperty<HotReloadState>,
    private val _startDebuggerEncSession: RdCall<Unit, DebuggerEncSession>,
    private val _roslynPort: RdOptionalProperty<Int>,
    private val _runtimeDebuggerObjects: RdOptionalProperty<List<RuntimeDebuggerObject>>,
    private val _immediateEvaluate: RdCall<ImmediateEvaluationArg, ImmediateEvaluationResult>,
    private val _disabledToInvokeMethods: RdSet<String>,
    private val _crashDuringEvaluation: RdSignal<CrashDuringEvaluationArg>,
    private val _askForActions: RdCall<AskForActionsArg, AskForActionsResult>,
    private val _getFilesSequencePoints: RdCall<GetFilesSequencePointsArg, List<SequencePointsAndFilePair>>,
    private val _modules: RdList<Module>,
    private val _ignoreBreakpointsOnOtherThreads: RdOptionalProperty<Boolean>,
    private val _setEnableStepperLogger: RdSignal<Boolean>,
    private val _mixedModeSessionExtension: RdProperty<MixedModeSessionExtension?>,
    _suspendContext: RdProperty<SuspendContextModelBase?>,
    _debuggerAction: RdSignal<DebuggerActionModelBase>
) : DebuggerSessionModelBase(
    _suspendContext,
    _debuggerAction
)
 {
    //companion
    
    companion object : IMarshaller<DotNetDebuggerSessionModel> {
        /**
         * This is the constant type identifier the marshaller reports. Both peers must use the
         * same number for this model.
         */
        override val id: RdId = RdId(-4787483124970222309)
        
        /**
         * This is the class reference the serializers use to match values of this type to this
         * marshaller.
         */
        @Suppress("UNCHECKED_CAST")
        override val _type: KClass<DotNetDebuggerSessionModel> = DotNetDebuggerSessionModel::class
        
        /**
         * The composite serializers are built once and shared by read and the public constructor,
         * so a member is created and decoded with the same marshaller.
         */
        private val __RuntimeDebuggerObjectListSerializer = RuntimeDebuggerObject.list()
        
        /**
         * This list serializer is shared by the getFilesSequencePoints call in read and in the
         * public constructor.
         */
        private val __SequencePointsAndFilePairListSerializer = SequencePointsAndFilePair.list()
        
        /**
         * The nullable wrapper lets the property hold null, and AbstractPolymorphic lets it carry
         * any concrete subtype of MixedModeSessionExtension.
         */
        private val __MixedModeSessionExtensionNullableSerializer = AbstractPolymorphic(MixedModeSessionExtension).nullable()
        
        /**
         * This is the same nullable polymorphic pattern, used for the base-class suspendContext
         * property in both read and the public constructor.
         */
        private val __SuspendContextModelBaseNullableSerializer = AbstractPolymorphic(SuspendContextModelBase).nullable()
        
        /**
         * The suppression is needed because the local id declared below shadows the companion's
         * own id property.
         */
        @Suppress("NAME_SHADOWING")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetDebuggerSessionModel  {
            // The entity id comes first in the stream, mirroring write. It is attached to the new
            // model only at the end, through withId.
            val id = RdId.read(buffer)
            // The two base-class members are read before this class's own members because write
            // emits them in that position. Swapping any two reads would misalign every member
            // after them.
            val _suspendContext = RdProperty.read(ctx, buffer, __SuspendContextModelBaseNullableSerializer)
            val _debuggerAction = RdSignal.read(ctx, buffer, AbstractPolymorphic(DebuggerActionModelBase))
            // startInfo is a plain polymorphic value rather than a reactive entity. It therefore
            // goes through the context's polymorphic serializers and is cast back from the general
            // type they return.
            val startInfo = ctx.serializers.readPolymorphic(ctx, buffer, DebuggerStartInfoBase) as DebuggerStartInfoBase
            // From here on, each member is read in exactly the order of the primary constructor's
            // parameters and of write.
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val _initialized = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // targetReady carries a DebuggerSessionInfo each time the signal fires.
            val _targetReady = RdSignal.read(ctx, buffer, DebuggerSessionInfo)
            val _targetConnectionStatus = RdOptionalProperty.read(ctx, buffer, AbstractPolymorphic(TargetConnectionStatusBase))
            // Keys use the BreakpointId marshaller, while values are polymorphic, so each entry
            // keeps its concrete BreakpointModel subtype.
            val _breakpoints = RdMap.read(ctx, buffer, BreakpointId, AbstractPolymorphic(BreakpointModel))
            val _prioritizedItemsMap = RdMap.read(ctx, buffer, FrameworkMarshallers.String, PrioritizedItemInfoModel)
            val _initializedDebugConnection = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _targetDebug = RdSignal.read(ctx, buffer, OutputMessageWithSubject)
            val _targetOutput = RdSignal.read(ctx, buffer, OutputMessageWithSubject)
            val _debuggerOutput = RdSignal.read(ctx, buffer, OutputMessageWithSubject)
            val _showNotification = RdSignal.read(ctx, buffer, ShowNotification)
            val _pid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _ignoreMissingSourceLocations = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The Void marshaller stands for the Unit result, so this call reports completion and
            // carries no value back.
            val _notifyDisabledBreakpointHit = RdCall.read(ctx, buffer, BreakpointId, FrameworkMarshallers.Void)
            val _fileExists = RdCall.read(ctx, buffer, FrameworkMarshallers.String, FrameworkMarshallers.Bool)
            // This member uses HotReloadState's named marshaller rather than the companion object
            // itself.
            val _hotReloadState = RdOptionalProperty.read(ctx, buffer, HotReloadState.marshaller)
            val _startDebuggerEncSession = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, DebuggerEncSession)
            val _roslynPort = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _runtimeDebuggerObjects = RdOptionalProperty.read(ctx, buffer, __RuntimeDebuggerObjectListSerializer)
            val _immediateEvaluate = RdCall.read(ctx, buffer, ImmediateEvaluationArg, ImmediateEvaluationResult)
            val _disabledToInvokeMethods = RdSet.read(ctx, buffer, FrameworkMarshallers.String)
            val _crashDuringEvaluation = RdSignal.read(ctx, buffer, CrashDuringEvaluationArg)
            // Both the argument and the result are polymorphic, so either side can send any
            // subtype of AskForActionsArg or AskForActionsResult.
            val _askForActions = RdCall.read(ctx, buffer, AbstractPolymorphic(AskForActionsArg), AbstractPolymorphic(AskForActionsResult))
            // This read reuses the cached list serializer, matching the one the public constructor
            // gives this call.
            val _getFilesSequencePoints = RdCall.read(ctx, buffer, GetFilesSequencePointsArg, __SequencePointsAndFilePairListSerializer)
            val _modules = RdList.read(ctx, buffer, Module)
            val _ignoreBreakpointsOnOtherThreads = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _setEnableStepperLogger = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            // This is the last read, and it pairs with the last write below. A new member must be
            // added at the same position in both methods.
            val _mixedModeSessionExtension = RdProperty.read(ctx, buffer, __MixedModeSessionExtensionNullableSerializer)
            // Here the two base-class members read first move to the end, matching the primary
            // constructor's parameter order. withId attaches the id read at the start and returns
            // the base type, hence the cast.
            return DotNetDebuggerSessionModel(startInfo, sessionProperties, _initialized, _targetReady, _targetConnectionStatus, _breakpoints, _prioritizedItemsMap, _initializedDebugConnection, _targetDebug, _targetOutput, _debuggerOutput, _showNotification, _pid, _ignoreMissingSourceLocations, _notifyDisabledBreakpointHit, _fileExists, _hotReloadState, _startDebuggerEncSession, _roslynPort, _runtimeDebuggerObjects, _immediateEvaluate, _disabledToInvokeMethods, _crashDuringEvaluation, _askForActions, _getFilesSequencePoints, _modules, _ignoreBreakpointsOnOtherThreads, _setEnableStepperLogger, _mixedModeSessionExtension, _suspendContext, _debuggerAction).withId(id) as DotNetDebuggerSessionModel
        }
        
        
        /**
         * Write emits exactly the sequence read expects: the id, the base-class members,
         * startInfo, sessionProperties, then the rest in constructor order.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetDebuggerSessionModel)  {
            // The value's rdid is written first, so the peer has it before decoding any member.
            value.rdid.write(buffer)
            RdProperty.write(ctx, buffer, value._suspendContext)
            RdSignal.write(ctx, buffer, value._debuggerAction)
            // writePolymorphic records startInfo's concrete type, so readPolymorphic on the other
            // side can restore the same subtype.
            ctx.serializers.writePolymorphic(ctx, buffer, value.startInfo)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            RdOptionalProperty.write(ctx, buffer, value._initialized)
            RdSignal.write(ctx, buffer, value._targetReady)
            RdOptionalProperty.write(ctx, buffer, value._targetConnectionStatus)
            RdMap.write(ctx, buffer, value._breakpoints)
            RdMap.write(ctx, buffer, value._prioritizedItemsMap)
            RdOptionalProperty.write(ctx, buffer, value._initializedDebugConnection)
            RdSignal.write(ctx, buffer, value._targetDebug)
            RdSignal.write(ctx, buffer, value._targetOutput)
            RdSignal.write(ctx, buffer, value._debuggerOutput)
            RdSignal.write(ctx, buffer, value._showNotification)
            RdOptionalProperty.write(ctx, buffer, value._pid)
            RdOptionalProperty.write(ctx, buffer, value._ignoreMissingSourceLocations)
            RdCall.write(ctx, buffer, value._notifyDisabledBreakpointHit)
            RdCall.write(ctx, buffer, value._fileExists)
            RdOptionalProperty.write(ctx, buffer, value._hotReloadState)
            RdCall.write(ctx, buffer, value._startDebuggerEncSession)
            RdOptionalProperty.write(ctx, buffer, value._roslynPort)
            RdOptionalProperty.write(ctx, buffer, value._runtimeDebuggerObjects)
            RdCall.write(ctx, buffer, value._immediateEvaluate)
            RdSet.write(ctx, buffer, value._disabledToInvokeMethods)
            RdSignal.write(ctx, buffer, value._crashDuringEvaluation)
            RdCall.write(ctx, buffer, value._askForActions)
            RdCall.write(ctx, buffer, value._getFilesSequencePoints)
            RdList.write(ctx, buffer, value._modules)
            RdOptionalProperty.write(ctx, buffer, value._ignoreBreakpointsOnOtherThreads)
            RdSignal.write(ctx, buffer, value._setEnableStepperLogger)
            // This member is written last to mirror the final read. Inserting a write anywhere
            // else without the matching read would shift every later member.
            RdProperty.write(ctx, buffer, value._mixedModeSessionExtension)
        }
        
        
    }
    //fields
    val initialized: IOptProperty<Boolean> get() = _initialized
    // Signals are exposed as ISource, so code using this property can only subscribe to them.
    val targetReady: ISource<DebuggerSessionInfo> get() = _targetReady
    val targetConnectionStatus: IOptProperty<TargetConnectionStatusBase> get() = _targetConnectionStatus
    // The breakpoint map is exposed as mutable, so entries added or removed here are visible to
    // the peer through the bound RdMap.
    val breakpoints: IMutableViewableMap<BreakpointId, BreakpointModel> get() = _breakpoints
    val prioritizedItemsMap: IMutableViewableMap<String, PrioritizedItemInfoModel> get() = _prioritizedItemsMap
    val initializedDebugConnection: IOptProperty<Boolean> get() = _initializedDebugConnection
    val targetDebug: ISource<OutputMessageWithSubject> get() = _targetDebug
    val targetOutput: ISource<OutputMessageWithSubject> get() = _targetOutput
    val debuggerOutput: ISource<OutputMessageWithSubject> get() = _debuggerOutput
    val showNotification: ISource<ShowNotification> get() = _showNotification
    val pid: IOptProperty<Int> get() = _pid
    val ignoreMissingSourceLocations: IOptProperty<Boolean> get() = _ignoreMissingSourceLocations
    // IRdEndpoint is the handling side of a call: code here installs the handler that answers the
    // peer's requests.
    val notifyDisabledBreakpointHit: IRdEndpoint<BreakpointId, Unit> get() = _notifyDisabledBreakpointHit
    val fileExists: IRdEndpoint<String, Boolean> get() = _fileExists
    val hotReloadState: IOptProperty<HotReloadState> get() = _hotReloadState
    // IRdCall is the calling side: code here starts the request and the peer supplies the answer.
    val startDebuggerEncSession: IRdCall<Unit, DebuggerEncSession> get() = _startDebuggerEncSession
    // Unlike the other optional properties, roslynPort is exposed as IOptPropertyView, a read-only
    // view. Code using this getter can observe the port but cannot set it.
    val roslynPort: IOptPropertyView<Int> get() = _roslynPort
    val runtimeDebuggerObjects: IOptProperty<List<RuntimeDebuggerObject>> get() = _runtimeDebuggerObjects
    val immediateEvaluate: IRdCall<ImmediateEvaluationArg, ImmediateEvaluationResult> get() = _immediateEvaluate
    val disabledToInvokeMethods: IMutableViewableSet<String> get() = _disabledToInvokeMethods
    val crashDuringEvaluation: ISource<CrashDuringEvaluationArg> get() = _crashDuringEvaluation
    // This call is exposed as an endpoint, like fileExists and notifyDisabledBreakpointHit, so
    // this side answers the peer's askForActions requests.
    val askForActions: IRdEndpoint<AskForActionsArg, AskForActionsResult> get() = _askForActions
    val getFilesSequencePoints: IRdCall<GetFilesSequencePointsArg, List<SequencePointsAndFilePair>> get() = _getFilesSequencePoints
    val modules: IMutableViewableList<Module> get() = _modules
    val ignoreBreakpointsOnOtherThreads: IOptProperty<Boolean> get() = _ignoreBreakpointsOnOtherThreads
    // Unlike the ISource signals above, this one is exposed as IAsyncSignal, so it can be fired
    // through this property.
    val setEnableStepperLogger: IAsyncSignal<Boolean> get() = _setEnableStepperLogger
    // A nullable IProperty always holds a value, with null standing for no extension. The
    // IOptProperty members, by contrast, may have no value at all.
    val mixedModeSessionExtension: IProperty<MixedModeSessionExtension?> get() = _mixedModeSessionExtension
    //initializer
    init {
        // optimizeNested is set only on the members listed here. Others, such as breakpoints,
        // modules and the signals, keep the default.
        _initialized.optimizeNested = true
        _targetConnectionStatus.optimizeNested = true
        _prioritizedItemsMap.optimizeNested = true
        _initializedDebugConnection.optimizeNested = true
        _pid.optimizeNested = true
        _ignoreMissingSourceLocations.optimizeNested = true
        _hotReloadState.optimizeNested = true
        _roslynPort.optimizeNested = true
        _runtimeDebuggerObjects.optimizeNested = true
        _disabledToInvokeMethods.optimizeNested = true
        _ignoreBreakpointsOnOtherThreads.optimizeNested = true
        // async is set on two calls and one signal, which in the rd framework frees their use from
        // the protocol scheduler's thread.
        _notifyDisabledBreakpointHit.async = true
        _getFilesSequencePoints.async = true
        _setEnableStepperLogger.async = true
    }
    
    // Each string is the name under which the member is bound, so the names must stay in step with
    // the peer's model. startInfo is absent because it is a plain value, and the two base-class
    // members are not added in this block.
    init {
        bindableChildren.add("sessionProperties" to sessionProperties)
        bindableChildren.add("initialized" to _initialized)
        bindableChildren.add("targetReady" to _targetReady)
        bindableChildren.add("targetConnectionStatus" to _targetConnectionStatus)
        bindableChildren.add("breakpoints" to _breakpoints)
        bindableChildren.add("prioritizedItemsMap" to _prioritizedItemsMap)
        bindableChildren.add("initializedDebugConnection" to _initializedDebugConnection)
        bindableChildren.add("targetDebug" to _targetDebug)
        bindableChildren.add("targetOutput" to _targetOutput)
        bindableChildren.add("debuggerOutput" to _debuggerOutput)
        bindableChildren.add("showNotification" to _showNotification)
        bindableChildren.add("pid" to _pid)
        bindableChildren.add("ignoreMissingSourceLocations" to _ignoreMissingSourceLocations)
        bindableChildren.add("notifyDisabledBreakpointHit" to _notifyDisabledBreakpointHit)
        bindableChildren.add("fileExists" to _fileExists)
        bindableChildren.add("hotReloadState" to _hotReloadState)
        bindableChildren.add("startDebuggerEncSession" to _startDebuggerEncSession)
        bindableChildren.add("roslynPort" to _roslynPort)
        bindableChildren.add("runtimeDebuggerObjects" to _runtimeDebuggerObjects)
        bindableChildren.add("immediateEvaluate" to _immediateEvaluate)
        bindableChildren.add("disabledToInvokeMethods" to _disabledToInvokeMethods)
        bindableChildren.add("crashDuringEvaluation" to _crashDuringEvaluation)
        bindableChildren.add("askForActions" to _askForActions)
        bindableChildren.add("getFilesSequencePoints" to _getFilesSequencePoints)
        bindableChildren.add("modules" to _modules)
        bindableChildren.add("ignoreBreakpointsOnOtherThreads" to _ignoreBreakpointsOnOtherThreads)
        bindableChildren.add("setEnableStepperLogger" to _setEnableStepperLogger)
        bindableChildren.add("mixedModeSessionExtension" to _mixedModeSessionExtension)
    }
    
    // Builds a new, unbound model. Optional properties start with no value, collections start
    // empty, and mixedModeSessionExtension and suspendContext start as null. Each member gets the
    // same marshaller that read uses for it, so values sent from this side decode the same way on
    // the other.
    constructor(startInfo: DebuggerStartInfoBase) : this(
        startInfo,
        SessionProperties(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<DebuggerSessionInfo>(DebuggerSessionInfo),
        RdOptionalProperty<TargetConnectionStatusBase>(AbstractPolymorphic(TargetConnectionStatusBase)),
        RdMap<BreakpointId, BreakpointModel>(BreakpointId, AbstractPolymorphic(BreakpointModel)),
        RdMap<String, PrioritizedItemInfoModel>(FrameworkMarshallers.String, PrioritizedItemInfoModel),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<OutputMessageWithSubject>(OutputMessageWithSubject),
        RdSignal<OutputMessageWithSubject>(OutputMessageWithSubject),
        RdSignal<OutputMessageWithSubject>(OutputMessageWithSubject),
        RdSignal<ShowNotification>(ShowNotification),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<BreakpointId, Unit>(BreakpointId, FrameworkMarshallers.Void),
        RdCall<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdOptionalProperty<HotReloadState>(HotReloadState.marshaller),
        RdCall<Unit, DebuggerEncSession>(FrameworkMarshallers.Void, DebuggerEncSession),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<List<RuntimeDebuggerObject>>(__RuntimeDebuggerObjectListSerializer),
        RdCall<ImmediateEvaluationArg, ImmediateEvaluationResult>(ImmediateEvaluationArg, ImmediateEvaluationResult),
        RdSet<String>(FrameworkMarshallers.String),
        RdSignal<CrashDuringEvaluationArg>(CrashDuringEvaluationArg),
        RdCall<AskForActionsArg, AskForActionsResult>(AbstractPolymorphic(AskForActionsArg), AbstractPolymorphic(AskForActionsResult)),
        RdCall<GetFilesSequencePointsArg, List<SequencePointsAndFilePair>>(GetFilesSequencePointsArg, __SequencePointsAndFilePairListSerializer),
        RdList<Module>(Module),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<MixedModeSessionExtension?>(null, __MixedModeSessionExtensionNullableSerializer),
        RdProperty<SuspendContextModelBase?>(null, __SuspendContextModelBaseNullableSerializer),
        RdSignal<DebuggerActionModelBase>(AbstractPolymorphic(DebuggerActionModelBase))
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints a header line, then every member inside one indented block, and closes with a
        // parenthesis below. The two base-class members are printed last.
        printer.println("DotNetDebuggerSessionModel (")
        printer.indent {
            // Each line prints a label, lets the member print itself to the same printer, then
            // ends the line.
            print("startInfo = "); startInfo.print(printer); println()
            print("sessionProperties = "); sessionProperties.print(printer); println()
            print("initialized = "); _initialized.print(printer); println()
            print("targetReady = "); _targetReady.print(printer); println()
            print("targetConnectionStatus = "); _targetConnectionStatus.print(printer); println()
            print("breakpoints = "); _breakpoints.print(printer); println()
            print("prioritizedItemsMap = "); _prioritizedItemsMap.print(printer); println()
            print("initializedDebugConnection = "); _initializedDebugConnection.print(printer); println()
            print("targetDebug = "); _targetDebug.print(printer); println()
            print("targetOutput = "); _targetOutput.print(printer); println()
            print("debuggerOutput = "); _debuggerOutput.print(printer); println()
            print("showNotification = "); _showNotification.print(printer); println()
            print("pid = "); _pid.print(printer); println()
            print("ignoreMissingSourceLocations = "); _ignoreMissingSourceLocations.print(printer); println()
            print("notifyDisabledBreakpointHit = "); _notifyDisabledBreakpointHit.print(printer); println()
            print("fileExists = "); _fileExists.print(printer); println()
            print("hotReloadState = "); _hotReloadState.print(printer); println()
            print("startDebuggerEncSession = "); _startDebuggerEncSession.print(printer); println()
            print("roslynPort = "); _roslynPort.print(printer); println()
            print("runtimeDebuggerObjects = "); _runtimeDebuggerObjects.print(printer); println()
            print("immediateEvaluate = "); _immediateEvaluate.print(printer); println()
            print("disabledToInvokeMethods = "); _disabledToInvokeMethods.print(printer); println()
            print("crashDuringEvaluation = "); _crashDuringEvaluation.print(printer); println()
            print("askForActions = "); _askForActions.print(printer); println()
            print("getFilesSequencePoints = "); _getFilesSequencePoints.print(printer); println()
            print("modules = "); _modules.print(printer); println()
            print("ignoreBreakpointsOnOtherThreads = "); _ignoreBreakpointsOnOtherThreads.print(printer); println()
            print("setEnableStepperLogger = "); _setEnableStepperLogger.print(printer); println()
            print("mixedModeSessionExtension = "); _mixedModeSessionExtension.print(printer); println()
            // The base-class members are printed after this class's own members, unlike write and
            // read, which put them first.
            print("suspendContext = "); _suspendContext.print(printer);println()
            print("debuggerAction = "); _debuggerAction.print(printer);println()
        }
        // The closing parenthesis goes out without a newline, leaving the caller to end the line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DotNetDebuggerSessionModel   {
        // The clone reuses the same startInfo object, while every other member, including the two
        // base-class ones, is deep-cloned. It is built through the primary constructor without
        // withId, so it does not take over this model's rdid.
        return DotNetDebuggerSessionModel(
            startInfo,
            sessionProperties.deepClonePolymorphic(),
            _initialized.deepClonePolymorphic(),
            _targetReady.deepClonePolymorphic(),
            _targetConnectionStatus.deepClonePolymorphic(),
            _breakpoints.deepClonePolymorphic(),
            _prioritizedItemsMap.deepClonePolymorphic(),
            _initializedDebugConnection.deepClonePolymorphic(),
            _targetDebug.deepClonePolymorphic(),
            _targetOutput.deepClonePolymorphic(),
            _debuggerOutput.deepClonePolymorphic(),
            _showNotification.deepClonePolymorphic(),
            _pid.deepClonePolymorphic(),
            _ignoreMissingSourceLocations.deepClonePolymorphic(),
            _notifyDisabledBreakpointHit.deepClonePolymorphic(),
            _fileExists.deepClonePolymorphic(),
            _hotReloadState.deepClonePolymorphic(),
            _startDebuggerEncSession.deepClonePolymorphic(),
            _roslynPort.deepClonePolymorphic(),
            _runtimeDebuggerObjects.deepClonePolymorphic(),
            _immediateEvaluate.deepClonePolymorphic(),
            _disabledToInvokeMethods.deepClonePolymorphic(),
            _crashDuringEvaluation.deepClonePolymorphic(),
            _askForActions.deepClonePolymorphic(),
            _getFilesSequencePoints.deepClonePolymorphic(),
            _modules.deepClonePolymorphic(),
            _ignoreBreakpointsOnOtherThreads.deepClonePolymorphic(),
            _setEnableStepperLogger.deepClonePolymorphic(),
            _mixedModeSessionExtension.deepClonePolymorphic(),
            _suspendContext.deepClonePolymorphic(),
            _debuggerAction.deepClonePolymorphic()
        )
    }
}
