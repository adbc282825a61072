/*
 * Defines the network-shared model of a debugger stop (suspend context) and how it crosses the
 * wire between the IDE and the debugger worker. Plain, unchanging facts about the stop are held in
 * ordinary fields: breakpoint, exception, data breakpoint, context type and stepper log. Remote
 * operations are held as `RdCall` members, along with one optional property for the active thread;
 * each is registered as a named bindable child. The public constructor builds fresh calls with
 * their serializers, while the companion marshaller writes and reads every member in one fixed
 * order and restores the id on read. `deepClone` copies the plain fields and clones the reactive
 * members.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.ide.model.ExecutionStackModelBase
import com.jetbrains.rd.ide.model.SuspendContextModelBase
import com.jetbrains.rd.ide.model.ValueEntityModelBase
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

/**
 * The primary constructor is private and takes reactive members that are already built, so `read`
 * can pass deserialized ones and `deepClone` can pass cloned ones. `activeStack` and
 * `_computeStacks` are not stored here; they are forwarded to `SuspendContextModelBase`. Other
 * code uses the secondary constructor, which creates each `RdCall` with the argument and result
 * serializers that `read` also uses.
 */
class ExecutionContextProxy private constructor(
    val breakpoint: BreakpointId?,
    val exception: ExceptionModel?,
    val dataBreakpoint: DataBreakpointModel?,
    val type: ExecutionContextType,
    val stepperLog: String?,
    private val _getClassInstances: RdCall<GetClassInstancesArg, List<ValueEntityModelBase>>,
    private val _refreshValue: RdCall<RefreshValueArg, ObjectProxy>,
    private val _refreshStackFrame: RdCall<RefreshStackFrameArg, StackFrameProxy>,
    private val _activeThread: RdOptionalProperty<Long>,
    private val _getDelegateMethodSymbolsInfo: RdCall<Int, GetDelegateMethodSourceDataResult?>,
    private val _dumpValueIfCanImprovePresentation: RdCall<DumpValueArg, DumpValueResultBase>,
    private val _getSmartStepIntoInfo: RdCall<Unit, SmartStepIntoInfoProxy?>,
    private val _fetchMemoryView: RdCall<Unit, FetchMemoryViewResult>,
    private val _isDebugInfoMatchesSources: RdCall<String, Boolean?>,
    private val _getTimeSinceLastPause: RdCall<Unit, Double?>,
    private val _fetchTasksView: RdCall<FetchTasksViewRequest, FetchTasksViewResult>,
    val mixedModeExtension: MixedModeExtension?,
    activeStack: ExecutionStackModelBase?,
    _computeStacks: RdCall<Unit, List<ExecutionStackModelBase>>
) : SuspendContextModelBase(activeStack, _computeStacks) {
    //fields
    val getClassInstances: IRdCall<GetClassInstancesArg, List<ValueEntityModelBase>> get() = _getClassInstances
    /**
     * Each public accessor returns the same private instance typed as the `IRdCall` or
     * `IOptProperty` interface, so callers go through the interface rather than the `RdCall` or
     * `RdOptionalProperty` implementation type.
     */
    val refreshValue: IRdCall<RefreshValueArg, ObjectProxy> get() = _refreshValue
    val refreshStackFrame: IRdCall<RefreshStackFrameArg, StackFrameProxy> get() = _refreshStackFrame
    /**
     * This is an optional property, so it can stay unset until one side assigns a thread value;
     * readers must handle the no-value case.
     */
    val activeThread: IOptProperty<Long> get() = _activeThread
    val getDelegateMethodSymbolsInfo: IRdCall<Int, GetDelegateMethodSourceDataResult?> get() = _getDelegateMethodSymbolsInfo
    val dumpValueIfCanImprovePresentation: IRdCall<DumpValueArg, DumpValueResultBase> get() = _dumpValueIfCanImprovePresentation
    val getSmartStepIntoInfo: IRdCall<Unit, SmartStepIntoInfoProxy?> get() = _getSmartStepIntoInfo
    val fetchMemoryView: IRdCall<Unit, FetchMemoryViewResult> get() = _fetchMemoryView
    val isDebugInfoMatchesSources: IRdCall<String, Boolean?> get() = _isDebugInfoMatchesSources
    val getTimeSinceLastPause: IRdCall<Unit, Double?> get() = _getTimeSinceLastPause
    val fetchTasksView: IRdCall<FetchTasksViewRequest, FetchTasksViewResult> get() = _fetchTasksView
    //initializer
    init {
        // These flags are set in the initializer, which runs when the object is constructed,
        // before any later binding. That covers all three construction paths: the secondary
        // constructor, `read` and `deepClone`.
        _activeThread.optimizeNested = true
        // Only `refreshStackFrame` and `fetchTasksView` are marked async; every other call here
        // keeps `RdCall`'s default setting.
        _refreshStackFrame.async = true
        _fetchTasksView.async = true

        //bindable children
        bindableChildren.add("getClassInstances" to _getClassInstances)
        // The string keys name the children when the model is bound, so they should stay in step
        // with the names used by the peer model. `activeStack` and `_computeStacks` do not appear
        // in this list; they go to the base constructor instead.
        bindableChildren.add("refreshValue" to _refreshValue)
        bindableChildren.add("refreshStackFrame" to _refreshStackFrame)
        bindableChildren.add("activeThread" to _activeThread)
        bindableChildren.add("getDelegateMethodSymbolsInfo" to _getDelegateMethodSymbolsInfo)
        bindableChildren.add("dumpValueIfCanImprovePresentation" to _dumpValueIfCanImprovePresentation)
        bindableChildren.add("getSmartStepIntoInfo" to _getSmartStepIntoInfo)
        bindableChildren.add("fetchMemoryView" to _fetchMemoryView)
        bindableChildren.add("isDebugInfoMatchesSources" to _isDebugInfoMatchesSources)
        bindableChildren.add("getTimeSinceLastPause" to _getTimeSinceLastPause)
        bindableChildren.add("fetchTasksView" to _fetchTasksView)
        // `mixedModeExtension` is nullable, so this pair can hold a null child when the stop has
        // no extension.
        bindableChildren.add("mixedModeExtension" to mixedModeExtension)
    }
    //secondary constructor
    constructor(
    breakpoint: BreakpointId?,
    exception: ExceptionModel?,
    dataBreakpoint: DataBreakpointModel?,
    type: ExecutionContextType,
    stepperLog: String?,
    mixedModeExtension: MixedModeExtension?,
    activeStack: ExecutionStackModelBase?
    ) : this(
    breakpoint,
    exception,
    dataBreakpoint,
    type,
    stepperLog,
    RdCall<GetClassInstancesArg, List<ValueEntityModelBase>>(GetClassInstancesArg, __ValueEntityModelBaseListSerializer),
    RdCall<RefreshValueArg, ObjectProxy>(RefreshValueArg, ObjectProxy),
    RdCall<RefreshStackFrameArg, StackFrameProxy>(RefreshStackFrameArg, StackFrameProxy),
    RdOptionalProperty<Long>(FrameworkMarshallers.Long),
    RdCall<Int, GetDelegateMethodSourceDataResult?>(FrameworkMarshallers.Int, __GetDelegateMethodSourceDataResultNullableSerializer),
    RdCall<DumpValueArg, DumpValueResultBase>(DumpValueArg, AbstractPolymorphic(DumpValueResultBase)),
    RdCall<Unit, SmartStepIntoInfoProxy?>(FrameworkMarshallers.Void, __SmartStepIntoInfoProxyNullableSerializer),
    RdCall<Unit, FetchMemoryViewResult>(FrameworkMarshallers.Void, FetchMemoryViewResult),
    RdCall<String, Boolean?>(FrameworkMarshallers.String, __BoolNullableSerializer),
    RdCall<Unit, Double?>(FrameworkMarshallers.Void, __DoubleNullableSerializer),
    RdCall<FetchTasksViewRequest, FetchTasksViewResult>(FetchTasksViewRequest, AbstractPolymorphic(FetchTasksViewResult)),
    mixedModeExtension,
    activeStack,
    RdCall<Unit, List<ExecutionStackModelBase>>(FrameworkMarshallers.Void, __ExecutionStackModelBaseListSerializer)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)   {
        // Prints every member inside one indented block, one per line. The private reactive
        // members are printed under their public names, without the leading underscore.
        printer.println("ExecutionContextProxy (")
        printer.indent {
            // The nullable fields go through the `print` extension from
            // `com.jetbrains.rd.util.string`, which is called on the possibly-null value itself.
            print("breakpoint = "); breakpoint.print(printer); println()
            print("exception = "); exception.print(printer); println()
            print("dataBreakpoint = "); dataBreakpoint.print(printer); println()
            print("type = "); type.print(printer); println()
            print("stepperLog = "); stepperLog.print(printer); println()
            print("getClassInstances = "); _getClassInstances.print(printer); println()
            print("refreshValue = "); _refreshValue.print(printer); println()
            print("refreshStackFrame = "); _refreshStackFrame.print(printer); println()
            print("activeThread = "); _activeThread.print(printer); println()
            print("getDelegateMethodSymbolsInfo = "); _getDelegateMethodSymbolsInfo.print(printer); println()
            print("dumpValueIfCanImprovePresentation = "); _dumpValueIfCanImprovePresentation.print(printer); println()
            print("getSmartStepIntoInfo = "); _getSmartStepIntoInfo.print(printer); println()
            print("fetchMemoryView = "); _fetchMemoryView.print(printer); println()
            print("isDebugInfoMatchesSources = "); _isDebugInfoMatchesSources.print(printer); println()
            print("getTimeSinceLastPause = "); _getTimeSinceLastPause.print(printer); println()
            print("fetchTasksView = "); _fetchTasksView.print(printer); println()
            print("mixedModeExtension = "); mixedModeExtension.print(printer); println()
            print("activeStack = "); activeStack.print(printer); println()
            print("computeStacks = "); _computeStacks.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, so an enclosing printer can
        // continue on the same line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ExecutionContextProxy   {
        // Builds a new instance through the private constructor. Plain fields such as `breakpoint`
        // and `type` are passed as the same references. Each call, the `activeThread` property,
        // the extension and `activeStack` are cloned with `deepClonePolymorphic`. No `withId` is
        // applied here, unlike in `read`.
        return ExecutionContextProxy(
            breakpoint,
            exception,
            dataBreakpoint,
            type,
            stepperLog,
            _getClassInstances.deepClonePolymorphic(),
            _refreshValue.deepClonePolymorphic(),
            _refreshStackFrame.deepClonePolymorphic(),
            _activeThread.deepClonePolymorphic(),
            _getDelegateMethodSymbolsInfo.deepClonePolymorphic(),
            _dumpValueIfCanImprovePresentation.deepClonePolymorphic(),
            _getSmartStepIntoInfo.deepClonePolymorphic(),
            _fetchMemoryView.deepClonePolymorphic(),
            _isDebugInfoMatchesSources.deepClonePolymorphic(),
            _getTimeSinceLastPause.deepClonePolymorphic(),
            _fetchTasksView.deepClonePolymorphic(),
            mixedModeExtension.deepClonePolymorphic(),
            activeStack.deepClonePolymorphic(),
            _computeStacks.deepClonePolymorphic()
        )
    }
    //companion
    
    companion object : IMarshaller<ExecutionContextProxy> {
        /**
         * `_type` and `id` describe this marshaller to the rd serializer registry. The peer must
         * register the same id for this type to be matched when reading.
         */
        override val _type: KClass<ExecutionContextProxy> = ExecutionContextProxy::class
        
        override val id: RdId get() = RdId(-4696116495139111196)
        
        /**
         * The list and nullable serializers are created once in the companion and shared by the
         * secondary constructor and `read`. The `AbstractPolymorphic` wrappers for
         * `DumpValueResultBase` and `FetchTasksViewResult` are instead built inline at each use.
         */
        private val __ValueEntityModelBaseListSerializer: ISerializer<List<ValueEntityModelBase>> = AbstractPolymorphic(ValueEntityModelBase).list()
        private val __GetDelegateMethodSourceDataResultNullableSerializer: ISerializer<GetDelegateMethodSourceDataResult?> = GetDelegateMethodSourceDataResult.nullable()
        private val __SmartStepIntoInfoProxyNullableSerializer: ISerializer<SmartStepIntoInfoProxy?> = SmartStepIntoInfoProxy.nullable()
        private val __BoolNullableSerializer: ISerializer<Boolean?> = FrameworkMarshallers.Bool.nullable()
        private val __DoubleNullableSerializer: ISerializer<Double?> = FrameworkMarshallers.Double.nullable()
        private val __ExecutionStackModelBaseListSerializer: ISerializer<List<ExecutionStackModelBase>> = AbstractPolymorphic(ExecutionStackModelBase).list()
        
        /**
         * Reads fields in exactly the order `write` emits them: the id first, then the two
         * base-class members (`activeStack`, `computeStacks`), then this class's fields in
         * declaration order, with `mixedModeExtension` last. Any change to one method's order must
         * be copied to the other, or every later field is read from the wrong bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExecutionContextProxy   {
            val _id = RdId.read(buffer)
            // `readNullable` first reads the presence marker. Only when a value is present does it
            // read a polymorphic `ExecutionStackModelBase`, whose concrete subtype is chosen
            // through `ctx.serializers`. For example, a stop with no active stack consumes only
            // the marker.
            val activeStack = buffer.readNullable { ctx.serializers.readPolymorphic<ExecutionStackModelBase>(ctx, buffer, ExecutionStackModelBase) }
            // Each `RdCall.read` is given the same argument and result serializers that the
            // secondary constructor uses for that call, so a deserialized call encodes its
            // requests and responses the same way as a locally created one.
            val computeStacks = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __ExecutionStackModelBaseListSerializer)
            val breakpoint = buffer.readNullable { BreakpointId.read(ctx, buffer) }
            val exception = buffer.readNullable { ExceptionModel.read(ctx, buffer) }
            val dataBreakpoint = buffer.readNullable { DataBreakpointModel.read(ctx, buffer) }
            // Paired with `writeEnum` in `write`; both sides need the same `ExecutionContextType`
            // constants for the decoded value to match.
            val type = buffer.readEnum<ExecutionContextType>()
            // `stepperLog` is an optional string. A missing log is read back as null, which is
            // distinct from an empty string.
            val stepperLog = buffer.readNullable { buffer.readString() }
            val getClassInstances = RdCall.read(ctx, buffer, GetClassInstancesArg, __ValueEntityModelBaseListSerializer)
            val refreshValue = RdCall.read(ctx, buffer, RefreshValueArg, ObjectProxy)
            val refreshStackFrame = RdCall.read(ctx, buffer, RefreshStackFrameArg, StackFrameProxy)
            val activeThread = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Long)
            val getDelegateMethodSymbolsInfo = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, __GetDelegateMethodSourceDataResultNullableSerializer)
            val dumpValueIfCanImprovePresentation = RdCall.read(ctx, buffer, DumpValueArg, AbstractPolymorphic(DumpValueResultBase))
            val getSmartStepIntoInfo = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __SmartStepIntoInfoProxyNullableSerializer)
            val fetchMemoryView = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FetchMemoryViewResult)
            val isDebugInfoMatchesSources = RdCall.read(ctx, buffer, FrameworkMarshallers.String, __BoolNullableSerializer)
            val getTimeSinceLastPause = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, __DoubleNullableSerializer)
            val fetchTasksView = RdCall.read(ctx, buffer, FetchTasksViewRequest, AbstractPolymorphic(FetchTasksViewResult))
            val mixedModeExtension = buffer.readNullable { ctx.serializers.readPolymorphic<MixedModeExtension>(ctx, buffer, MixedModeExtension) }
            // The members just read go straight into the private constructor, so the initializer
            // re-applies the async and `optimizeNested` flags. `withId` then attaches the id that
            // came first in the buffer.
            return ExecutionContextProxy(
                breakpoint,
                exception,
                dataBreakpoint,
                type,
                stepperLog,
                getClassInstances,
                refreshValue,
                refreshStackFrame,
                activeThread,
                getDelegateMethodSymbolsInfo,
                dumpValueIfCanImprovePresentation,
                getSmartStepIntoInfo,
                fetchMemoryView,
                isDebugInfoMatchesSources,
                getTimeSinceLastPause,
                fetchTasksView,
                mixedModeExtension,
                activeStack,
                computeStacks
            ).withId(_id)
        }
        
        /**
         * Writes the id, then each member in the order `read` expects. Nullable fields get a
         * presence marker, followed by the value only when it is non-null.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExecutionContextProxy)   {
            value.rdid.write(buffer)
            // `activeStack` and `_computeStacks` come before this class's own fields, matching the
            // first reads in `read`.
            buffer.writeNullable(value.activeStack) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
            RdCall.write(ctx, buffer, value._computeStacks)
            buffer.writeNullable(value.breakpoint) { BreakpointId.write(ctx, buffer, it) }
            buffer.writeNullable(value.exception) { ExceptionModel.write(ctx, buffer, it) }
            buffer.writeNullable(value.dataBreakpoint) { DataBreakpointModel.write(ctx, buffer, it) }
            // The enum is written directly and is not wrapped in `writeNullable`, because `type`
            // is non-null in the constructor.
            buffer.writeEnum(value.type)
            buffer.writeNullable(value.stepperLog) { buffer.writeString(it) }
            RdCall.write(ctx, buffer, value._getClassInstances)
            RdCall.write(ctx, buffer, value._refreshValue)
            RdCall.write(ctx, buffer, value._refreshStackFrame)
            // The `activeThread` property is written in the same position as the calls around it,
            // between `refreshStackFrame` and `getDelegateMethodSymbolsInfo`, matching its place
            // in `read`.
            RdOptionalProperty.write(ctx, buffer, value._activeThread)
            RdCall.write(ctx, buffer, value._getDelegateMethodSymbolsInfo)
            RdCall.write(ctx, buffer, value._dumpValueIfCanImprovePresentation)
            RdCall.write(ctx, buffer, value._getSmartStepIntoInfo)
            RdCall.write(ctx, buffer, value._fetchMemoryView)
            RdCall.write(ctx, buffer, value._isDebugInfoMatchesSources)
            RdCall.write(ctx, buffer, value._getTimeSinceLastPause)
            RdCall.write(ctx, buffer, value._fetchTasksView)
            // The extension is written last, as a nullable polymorphic value, so `read` picks its
            // concrete subtype through `ctx.serializers`.
            buffer.writeNullable(value.mixedModeExtension) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
    }
}
