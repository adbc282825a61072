/*
 * Declares the protocol model that a debugger worker connection shares with its peer: optional
 * properties, a nullable active session, several signals and one call. The companion registers a
 * serializer for each type of the package under a fixed RdId and builds instances, so those types
 * can be read off the wire before the model carries any value. The private no-argument constructor
 * gives each member its marshaller. The init blocks then set member flags and list every member by
 * name in bindableChildren, which the base class walks when the model is bound. print and
 * deepClone visit the same members in constructor order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.LazyCompanionMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * Takes every reactive member ready-built, so the no-argument constructor and deepClone share one
 * path for assembling a model; the constructor is private, so outside code reaches instances
 * through the companion. Each parameter stays private and is exposed below through a narrower read
 * or write interface, which decides whether this side may fire, set, handle or only listen. The
 * parameter order must stay in step with the secondary constructor and with deepClone, because
 * both pass their arguments by position, and two members of the same type could be swapped without
 * a compile error.
 */
class DebuggerWorkerModel private constructor(
    private val _hostPort: RdOptionalProperty<Int>,
    private val _initialized: RdOptionalProperty<Boolean>,
    private val _activeSession: RdProperty<com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel?>,
    private val _targetExited: RdSignal<com.jetbrains.rider.model.debuggerWorker.TargetExitedArgs>,
    private val _detachTarget: RdSignal<Unit>,
    private val _destroyTarget: RdSignal<Unit>,
    private val _logError: RdSignal<String>,
    private val _traceCategories: RdOptionalProperty<List<String>>,
    private val _heartbeatPing: RdSignal<Boolean>,
    private val _heartbeatPong: RdSignal<Boolean>,
    private val _collectWorkerDump: RdCall<com.jetbrains.rider.model.debuggerWorker.CollectWorkerDumpArgs, Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Fills a serializer registry with every type this model family can send. Each
         * registration pairs an RdId with a fully qualified class name rather than a class
         * reference, so the class is looked up through the class loader only when its marshaller
         * is first needed. The id is what identifies the type of a polymorphic value on the wire,
         * so both ends must register the same id for the same type. Changing an id, or moving a
         * class without updating its name string here, breaks reading values of that type.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            // The companion's own class loader resolves every name below, so the named classes
            // must be visible to the loader that loaded this model; the !! turns a missing loader
            // into a NullPointerException at registration instead of a failure later while
            // reading.
            val classLoader = javaClass.classLoader!!
            // One type per line, with no dependency between lines; a type added to the model needs
            // one more line here with an id the peer also uses, and no two lines may share an id,
            // since two types with the same id could not be told apart when read.
            serializers.register(LazyCompanionMarshaller(RdId(7663922660703259178L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointStatusKind", null))
            serializers.register(LazyCompanionMarshaller(RdId(9154318973944251766L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointStatus", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1707997903051397985L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointId", null))
            serializers.register(LazyCompanionMarshaller(RdId(2000082816463225190L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointHitCountModeModel", null))
            // The evaluation expression type is registered on its own id even where it only
            // appears inside breakpoint types, because each type that can be written
            // polymorphically needs its own entry.
            serializers.register(LazyCompanionMarshaller(RdId(254067833816789954L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EvaluationExpressionModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(7082727073977915896L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointElement", null))
            serializers.register(LazyCompanionMarshaller(RdId(8248047817129208918L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointWithExpressionAdditionalDataModel", null))
            // The line, exception and method breakpoint kinds each get their own id, which lets a
            // value declared by a base breakpoint type arrive as the right concrete kind.
            serializers.register(LazyCompanionMarshaller(RdId(7682877961172576273L), classLoader, "com.jetbrains.rider.model.debuggerWorker.LineBreakpointModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(7310866113387319452L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExceptionBreakpointModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5183748610045958076L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MethodBreakpointModel", null))
            // Success and error of data breakpoint initialization are separate registered types,
            // so the reading side picks the outcome from the id it reads rather than from a flag
            // inside one shared type.
            serializers.register(LazyCompanionMarshaller(RdId(8171939004578703418L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationError", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5079591987638283851L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationSuccess", null))
            serializers.register(LazyCompanionMarshaller(RdId(2449293325258432408L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ValueOriginKind", null))
            serializers.register(LazyCompanionMarshaller(RdId(-358286810862856961L), classLoader, "com.jetbrains.rider.model.debuggerWorker.TypeInformation", null))
            serializers.register(LazyCompanionMarshaller(RdId(17932553548844041L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ValueFlags", null))
            serializers.register(LazyCompanionMarshaller(RdId(2449361844184048911L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ValueResultKind", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7313374496877132214L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StatisticsKind", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4265096176641886553L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DisableMethodAdditionalData", null))
            serializers.register(LazyCompanionMarshaller(RdId(5015487898073005553L), classLoader, "com.jetbrains.rider.model.debuggerWorker.NavigatableDelegateAdditionalData", null))
            // Failed and info object-property types are registered separately from the proxy types
            // that follow, each under its own id.
            serializers.register(LazyCompanionMarshaller(RdId(-860349748805364702L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FailedObjectProperties", null))
            serializers.register(LazyCompanionMarshaller(RdId(2516091609691079507L), classLoader, "com.jetbrains.rider.model.debuggerWorker.InfoObjectProperties", null))
            serializers.register(LazyCompanionMarshaller(RdId(600860631661L), classLoader, "com.jetbrains.rider.model.debuggerWorker.TypeTag", null))
            serializers.register(LazyCompanionMarshaller(RdId(-709025718645509189L), classLoader, "com.jetbrains.rider.model.debuggerWorker.PrimitiveValueOrId", null))
            serializers.register(LazyCompanionMarshaller(RdId(1153724212852165993L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ObjectPropertiesProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(7442400533039921120L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ComputeObjectPropertiesArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(8496716860922926227L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ComputeChildrenArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2936199429282604558L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetDebuggerCollectionCellArg", null))
            // Cell, row, column and count argument and result types for collection views are each
            // registered individually under their own ids.
            serializers.register(LazyCompanionMarshaller(RdId(-1995225034749116501L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetCellsArgument", null))
            serializers.register(LazyCompanionMarshaller(RdId(1898264764535917707L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetCellsResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(2324022022589759856L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetAllCellsArgument", null))
            serializers.register(LazyCompanionMarshaller(RdId(3505974132313066530L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetCellArgument", null))
            serializers.register(LazyCompanionMarshaller(RdId(1910831783549532276L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetRowArgument", null))
            serializers.register(LazyCompanionMarshaller(RdId(3721851210259087248L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetRowsCountArgument", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1740906188192502569L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetColumnsResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3928851396565528681L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AdditionalCollectionInfoBase", null))
            serializers.register(LazyCompanionMarshaller(RdId(-9062535819207689980L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DataTableAdditionalCollectionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(3721301776658501731L), classLoader, "com.jetbrains.rider.model.debuggerWorker.CollectionPresentationProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(550196055160149084L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ObjectProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(17550541226261410L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GroupProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(6745617144987995991L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SourcePositionProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(7832608722460003403L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StackFrameOriginModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(542521096766443754L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EvaluateArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(571646738337714L), classLoader, "com.jetbrains.rider.model.debuggerWorker.NameAlias", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6678736636989296238L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MonoMixedModeStackFrameExtension", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5785177069742501610L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StackFrameProxy", null))
            // The DFA declaration, loop, span and frontend-info types register their concrete
            // classes here; the entries named for their base types appear further down with the
            // _Unknown suffix.
            serializers.register(LazyCompanionMarshaller(RdId(7607465757193874400L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFADebuggerSpecialFileDeclarationInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(1850303207574582173L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFADebuggerClassDeclarationInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3597569785482775492L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFADebuggerCurrentClassDeclarationInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(4235294445999336516L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFADebuggerPartialClassDeclarationInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7732805990502757570L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetDebuggerTypeRepresentationForDFAResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(18176313810773L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DoDFAArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(7926558271143890642L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetLoopIterationInfoArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(8192783115161686571L), classLoader, "com.jetbrains.rider.model.debuggerWorker.LoopIdIteration", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1527695842292556423L), classLoader, "com.jetbrains.rider.model.debuggerWorker.LoopIdIterationInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(3326568092151042593L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetLoopIterationInfoResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-9193432214643850247L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAGraySpanFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8165831720988381039L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAPredictedExecutionStatementHighlightFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(3227259875963908505L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFALoopPositionFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(5134950992227563007L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFALoopPositionAndIterationFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(1009697881826967405L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFALoopIterationFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6249026304030657934L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAProgressTrackFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(7157521576574606252L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAExceptionAbortedFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(8262486168456307057L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFACompletedStatus", null))
            serializers.register(LazyCompanionMarshaller(RdId(2443046648509042976L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAHintsFrontendInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(8876651469904898203L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetDFALoopIterationInfoResultItem", null))
            serializers.register(LazyCompanionMarshaller(RdId(5123180868372770545L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DoDFAResultItem", null))
            serializers.register(LazyCompanionMarshaller(RdId(5873001382184016689L), classLoader, "com.jetbrains.rider.model.debuggerWorker.TextRangeProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(8779587012997129495L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AdditionalThreadPropertiesProxy", null))
            // The stack trace, thread and exception types are registered next to each other, but
            // order carries no weight, since every type is found by its own id.
            serializers.register(LazyCompanionMarshaller(RdId(2423503420133769445L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotnetStackTraceModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(554459655223242865L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ThreadProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(4518474037229372173L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExceptionModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5823819545874266725L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DataBreakpointModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(5855314929160269012L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SmartStepIntoElementProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(9056696231671991710L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SmartStepIntoInfoProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3384960213498690991L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SmartStepIntoActionModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8444256330814380122L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SetNextStatementActionModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3438997402807383294L), classLoader, "com.jetbrains.rider.model.debuggerWorker.HeapClassInfoModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-103405939701683318L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FetchMemoryViewResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-175104527378151283L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetClassInstancesArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5534953288728114146L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetFilesSequencePointsArg", null))
            // Sequence point and symbol method types are registered here, and SequencePointsSource
            // and SequencePointsAndFilePair each need their own entry as well.
            serializers.register(LazyCompanionMarshaller(RdId(453444473072046802L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SequencePointProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(3576747604379351426L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SymbolMethodProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6961719116617229838L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SequencePointsSource", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3225204852734303754L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SequencePointsAndFilePair", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8482275275066739708L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExecutionContextType", null))
            serializers.register(LazyCompanionMarshaller(RdId(319916824147596278L), classLoader, "com.jetbrains.rider.model.debuggerWorker.PrioritizedItemInfoModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-230227459961150229L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetDelegateMethodSourceDataResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8932849737788184915L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DumpedObjectMemberInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(2139393894675773527L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ValueModelBaseId", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1654498345207371540L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DumpValueArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(4945336902832043978L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SuccessDumpValueResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(369634986757136062L), classLoader, "com.jetbrains.rider.model.debuggerWorker.CanNotImprovePresentationDumpValueResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4696116495139111196L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(4432389892952264151L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MonoMixedModeExtension", null))
            serializers.register(LazyCompanionMarshaller(RdId(-517629905128571842L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DescriptionOfNativeMethodWeStayOn", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8082627774045605738L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SessionProperties", null))
            serializers.register(LazyCompanionMarshaller(RdId(7053941100913508545L), classLoader, "com.jetbrains.rider.model.debuggerWorker.HotReloadInfo", null))
            // Every start-info variant, command line, dump, exe, attach, device and wasm, is a
            // separate registration, so a new way of starting a session needs its own line and its
            // own id here.
            serializers.register(LazyCompanionMarshaller(RdId(6548488207765990852L), classLoader, "com.jetbrains.rider.model.debuggerWorker.CommandLineStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(17869594325018366L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StringPair", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8808006548598520177L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DumpMsDotNetStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(8059528520373225462L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DumpDotNetCoreStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(8329139910657996532L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MonoExeStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5003559207666527872L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetClrExeStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7983493332906166539L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MonoAttachStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7129532224747290391L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetClrAttachStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(5217890717201772540L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetClrAttachSuspendedStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-175444353183688924L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetCoreExeStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8128492465152287852L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetCoreInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2023445039866140475L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetCoreAttachStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(6527330363166678944L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetCoreAttachSuspendedStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(4163744309789220080L), classLoader, "com.jetbrains.rider.model.debuggerWorker.UwpAttachStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1220859570819648139L), classLoader, "com.jetbrains.rider.model.debuggerWorker.UwpStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5972326144978917963L), classLoader, "com.jetbrains.rider.model.debuggerWorker.XamarinIOSWiFiStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6929673363103075759L), classLoader, "com.jetbrains.rider.model.debuggerWorker.XamarinIOSLocalUsbStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(7771604705534847352L), classLoader, "com.jetbrains.rider.model.debuggerWorker.XamarinIOSRemoteUsbStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(8149650740641368936L), classLoader, "com.jetbrains.rider.model.debuggerWorker.XamarinMacStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-725962571084004664L), classLoader, "com.jetbrains.rider.model.debuggerWorker.XamarinAndroidStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-877827634025586570L), classLoader, "com.jetbrains.rider.model.debuggerWorker.WasmMonoStartInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1927557702834786029L), classLoader, "com.jetbrains.rider.model.debuggerWorker.OutputMessageWithSubject", null))
            // Session info, runtime objects and immediate evaluation types follow; each argument
            // and result type used in a request is registered on its own id.
            serializers.register(LazyCompanionMarshaller(RdId(4720948939688466032L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DebuggerSessionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(7132461225740685925L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RuntimeDebuggerObject", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8083650750259371145L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ImmediateEvaluationResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(348341219252383036L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ImmediateEvaluationArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6908759022009158459L), classLoader, "com.jetbrains.rider.model.debuggerWorker.CrashDuringEvaluationArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2688754756186445090L), classLoader, "com.jetbrains.rider.model.debuggerWorker.HotReloadState", null))
            // The ask-for-actions argument and result pairs are registered as distinct concrete
            // types, with an empty result type of their own.
            serializers.register(LazyCompanionMarshaller(RdId(-5495329114036616724L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StopOnConditionalBreakpointAskForActionsArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(3504017907896930503L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StopOnConditionalBreakpointAskForActionsResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3060857661978748580L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BeforeEvalStartedAskForActionsArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3754651662110145705L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BeforeEvalStartedAskForActionsResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7162027726994184384L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AfterEvalFinishedAskForActionsArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(3490922081934647920L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EmptyAskForActionsResult", null))
            // Symbol loading success and failure are registered under ids of their own; the
            // loading-result base type appears later only under its _Unknown name.
            serializers.register(LazyCompanionMarshaller(RdId(2587762447124996803L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ModuleSymbolsLoadingSuccess", null))
            serializers.register(LazyCompanionMarshaller(RdId(2587762435020690506L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ModuleSymbolsLoadingFailure", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4164369131055172818L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ModuleSymbolsLoadingFailureReason", null))
            serializers.register(LazyCompanionMarshaller(RdId(18424888190426L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ModuleId", null))
            serializers.register(LazyCompanionMarshaller(RdId(19172620383L), classLoader, "com.jetbrains.rider.model.debuggerWorker.Module", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2479733414253301874L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SymbolsOrigin", null))
            serializers.register(LazyCompanionMarshaller(RdId(2959630569679916519L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FileSymbolsSource", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6249695704816860381L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StreamSymbolsSource", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5254211403647403425L), classLoader, "com.jetbrains.rider.model.debuggerWorker.UnknownSymbolsSource", null))
            serializers.register(LazyCompanionMarshaller(RdId(8151901665147994980L), classLoader, "com.jetbrains.rider.model.debuggerWorker.UpdateSuspendContextActionModel", null))
            // DotNetDebuggerSessionModel is also the value type of activeSession, whose serializer
            // is taken from its companion directly through nullable() rather than looked up by
            // this id.
            serializers.register(LazyCompanionMarshaller(RdId(-4787483124970222309L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3980004426467596977L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RuntimeInitialized", null))
            serializers.register(LazyCompanionMarshaller(RdId(3635378834220091567L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DebuggerReady", null))
            serializers.register(LazyCompanionMarshaller(RdId(6697544592935002320L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DebuggerEncSession", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3075489886796733554L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EncApplyDeltaResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(2582405550170871448L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EncApplyDeltaDiagnostic", null))
            serializers.register(LazyCompanionMarshaller(RdId(4754469714417282094L), classLoader, "com.jetbrains.rider.model.debuggerWorker.TargetExitedErrorReportModel", null))
            // TargetExitedArgs is registered by id here, while the targetExited signal built in
            // the secondary constructor takes its companion directly as marshaller.
            serializers.register(LazyCompanionMarshaller(RdId(6513996233102974814L), classLoader, "com.jetbrains.rider.model.debuggerWorker.TargetExitedArgs", null))
            serializers.register(LazyCompanionMarshaller(RdId(17828676114599404L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdTaskNode", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1313380389646745935L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdThreadNode", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1404462479195255322L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdSyncExecutionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3904237956687541836L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdStateMachineWithAsyncFrameExecutionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(6812738565586514406L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdStateMachineWithoutFrameExecutionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(1953937911786583754L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdAsyncDelegateExecutionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(3973000378047031663L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdSimpleExecutionInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(7241110429401359970L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdTasksViewNodeStatus", null))
            // FetchTasksViewRequest and its Success, Unavailable and Unsupported outcomes are
            // separate registered types, each on its own id.
            serializers.register(LazyCompanionMarshaller(RdId(189486819326542915L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FetchTasksViewRequest", null))
            serializers.register(LazyCompanionMarshaller(RdId(189486820658647479L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FetchTasksViewSuccess", null))
            serializers.register(LazyCompanionMarshaller(RdId(-9201472795401080828L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FetchTasksViewUnavailable", null))
            serializers.register(LazyCompanionMarshaller(RdId(-9201457457358767639L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FetchTasksViewUnsupported", null))
            serializers.register(LazyCompanionMarshaller(RdId(3482819736031745457L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MonoMixedModeSessionExtension", null))
            // CollectWorkerDumpArgs is likewise both registered here and passed directly as the
            // argument marshaller of the collectWorkerDump call.
            serializers.register(LazyCompanionMarshaller(RdId(-8030031561643604986L), classLoader, "com.jetbrains.rider.model.debuggerWorker.CollectWorkerDumpArgs", null))
            serializers.register(LazyCompanionMarshaller(RdId(553562001425415060L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SetValueArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4409295283154769957L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MakeObjectIdArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(1948768422440431736L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MakeObjectIdResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5012704453467155109L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetCollectionPresentationArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(565280935731150L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FrameKind", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4385806035789948702L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExceptionModelSourceType", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6102554025488058393L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExceptionModelType", null))
            serializers.register(LazyCompanionMarshaller(RdId(2754024768802542915L), classLoader, "com.jetbrains.rider.model.debuggerWorker.CallTypeProxy", null))
            serializers.register(LazyCompanionMarshaller(RdId(574785987767323277L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RefreshValueArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6465120498919003671L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RefreshStackFrameArg", null))
            serializers.register(LazyCompanionMarshaller(RdId(552674454225812133L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdCallStack", null))
            serializers.register(LazyCompanionMarshaller(RdId(563218608056756L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DebugKind", null))
            serializers.register(LazyCompanionMarshaller(RdId(587220341013L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EncInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(17764750177719374L), classLoader, "com.jetbrains.rider.model.debuggerWorker.OutputType", null))
            serializers.register(LazyCompanionMarshaller(RdId(-5725905594153826408L), classLoader, "com.jetbrains.rider.model.debuggerWorker.OutputSubject", null))
            serializers.register(LazyCompanionMarshaller(RdId(549781258582437016L), classLoader, "com.jetbrains.rider.model.debuggerWorker.OSTypeModel", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2432315517758164057L), classLoader, "com.jetbrains.rider.model.debuggerWorker.EvalAllowedInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(4005398073774826171L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ShowNotification", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7502953441539372403L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DelegateLocation", null))
            // The _Unknown entries, named after base types, close the list; they are registered
            // exactly like the concrete types, so each also needs an id that the peer uses too.
            serializers.register(LazyCompanionMarshaller(RdId(-4282380306266768624L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointModel_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(6851649766971494687L), classLoader, "com.jetbrains.rider.model.debuggerWorker.BreakpointAdditionalDataModel_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(777821269232624860L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DataBreakpointInitializationStatusBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3600244622473845439L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AdditionalObjectPropertiesData_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7351046646884790943L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ObjectPropertiesBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8691165400439483119L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ObjectEntityBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(1997226177853047861L), classLoader, "com.jetbrains.rider.model.debuggerWorker.GetTableDataFilterArgument_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(5554971493723651217L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AdditionalCollectionInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-795952174276468014L), classLoader, "com.jetbrains.rider.model.debuggerWorker.StackFrameExtension_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(6911545640920577036L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFADebuggerTypeDeclarationInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(31247638311645576L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFADebuggerClassDeclarationInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3483844812563018826L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAInfoBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4200438062719449809L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFASpanInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7578705368241716132L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFAAbortedInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3990346471215081350L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DFALoopInfoBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(9101309491743063145L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExceptionModelBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(5662162621976525859L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DumpValueResultBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3361847718194449921L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MixedModeExtension_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(8719802228858408984L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6520997484183999180L), classLoader, "com.jetbrains.rider.model.debuggerWorker.DumpStartInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-1218835409677541412L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ExeStartInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(1823791022910658037L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ProcessIdAttachInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2294185068676113115L), classLoader, "com.jetbrains.rider.model.debuggerWorker.XamarinStartInfoBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-2519985319865373465L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AskForActionsArg_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(4719563555586416290L), classLoader, "com.jetbrains.rider.model.debuggerWorker.AskForActionsResult_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(1306291988981467976L), classLoader, "com.jetbrains.rider.model.debuggerWorker.ModuleSymbolsLoadingResult_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(3399295057367228526L), classLoader, "com.jetbrains.rider.model.debuggerWorker.SymbolsSource_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(5196162559591908080L), classLoader, "com.jetbrains.rider.model.debuggerWorker.TargetConnectionStatusBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(4284607169208385851L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdTasksViewNode_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-7702474398098119636L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdExecutionInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(1970748324182831178L), classLoader, "com.jetbrains.rider.model.debuggerWorker.RdNoFrameExecutionInfo_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8556907315733339692L), classLoader, "com.jetbrains.rider.model.debuggerWorker.FetchTasksViewResult_Unknown", null))
            // The last registration; nothing here depends on this being the final line.
            serializers.register(LazyCompanionMarshaller(RdId(-1353088553629028161L), classLoader, "com.jetbrains.rider.model.debuggerWorker.MixedModeSessionExtension_Unknown", null))
        }
        
        
        
        
        @Suppress("DEPRECATION")
        @JvmStatic
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        @JvmName("internalCreateModel")
        fun internalCreateModel(lifetime: Lifetime, protocol: IProtocol): DebuggerWorkerModel  {
            // create is itself deprecated, so this suppression keeps the forwarding call from
            // raising its own warning.
            @Suppress("DEPRECATION")
            return create(lifetime, protocol)
        }
        
        /**
         * Registers serializers first and constructs second, so the types the model can carry are
         * known to the protocol before any value for them arrives. The lifetime is not used here,
         * and this method does not bind the new model; it exchanges nothing until bound into the
         * protocol, when its members take their identities from their names in bindableChildren.
         * Each call returns a separate, unbound instance.
         */
        @JvmStatic
        @Deprecated("Use protocol.debuggerWorkerModel or revise the extension scope instead", ReplaceWith("protocol.debuggerWorkerModel"))
        fun create(lifetime: Lifetime, protocol: IProtocol): DebuggerWorkerModel  {
            // Only the protocol's serializer registry is taken from protocol here, and
            // registration goes through DebuggerRoot.register rather than through a direct call to
            // registerSerializersCore.
            DebuggerRoot.register(protocol.serializers)
            
            // The private no-argument constructor fills every member with a fresh reactive object:
            // the optional properties empty, activeSession null.
            return DebuggerWorkerModel()
        }
        
        /**
         * Built once in the companion and shared by every instance; the nullable wrapper lets
         * activeSession carry null, writing a presence marker before any session value.
         */
        private val __DotNetDebuggerSessionModelNullableSerializer: ISerializer<DotNetDebuggerSessionModel?> = DotNetDebuggerSessionModel.nullable()
        /**
         * Serializes traceCategories element by element with the framework String marshaller, so
         * an empty list and a list of two category names both round-trip as lists.
         */
        private val __StringListSerializer: ISerializer<List<String>> = FrameworkMarshallers.String.list()
        
        /**
         * Exposed to the base class through the instance override below; both ends hold this
         * constant, so it changes only together with the model definition on both sides.
         */
        const val serializationHash = 7377396625332055524L
        
    }
    /**
     * Points the base class at the companion, so this extension's serializers come from
     * registerSerializersCore above.
     */
    override val serializersOwner: ISerializersOwner get() = DebuggerWorkerModel
    /**
     * Reads the companion constant, so every instance reports the same hash.
     */
    override val serializationHash: Long get() = DebuggerWorkerModel.serializationHash
    
    //fields
    val hostPort: IOptProperty<Int> get() = _hostPort
    /**
     * An optional property: until one side sets it, it holds no value, which is distinct from
     * holding false.
     */
    val initialized: IOptProperty<Boolean> get() = _initialized
    /**
     * Unlike the optional properties, this one always has a value, starting as null; setting null
     * again is also valid.
     */
    val activeSession: IProperty<com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel?> get() = _activeSession
    /**
     * Exposed only as ISource, so code on this side can subscribe to exit notifications but cannot
     * fire them through this view.
     */
    val targetExited: ISource<com.jetbrains.rider.model.debuggerWorker.TargetExitedArgs> get() = _targetExited
    /**
     * IAsyncSignal allows firing as well as listening; Unit means the signal carries no data, only
     * the event.
     */
    val detachTarget: com.jetbrains.rd.util.reactive.IAsyncSignal<Unit> get() = _detachTarget
    /**
     * Same shape as detachTarget: a separate signal with no payload, so listeners of one are not
     * notified by the other.
     */
    val destroyTarget: com.jetbrains.rd.util.reactive.IAsyncSignal<Unit> get() = _destroyTarget
    /**
     * Listen-only view; each fired value is one error message string.
     */
    val logError: ISource<String> get() = _logError
    /**
     * Optional list of strings; an empty list is a set value, distinct from the property never
     * having been set.
     */
    val traceCategories: IOptProperty<List<String>> get() = _traceCategories
    /**
     * Ping can be fired from this side, while pong below is exposed only as a source, so this side
     * sends on one signal and listens on the other.
     */
    val heartbeatPing: com.jetbrains.rd.util.reactive.IAsyncSignal<Boolean> get() = _heartbeatPing
    /**
     * IAsyncSource gives advise but no fire, so this side cannot send on pong through this view.
     */
    val heartbeatPong: com.jetbrains.rd.util.reactive.IAsyncSource<Boolean> get() = _heartbeatPong
    /**
     * IRdEndpoint is the handling side of a call: this side sets the handler that answers a
     * CollectWorkerDumpArgs request, and Unit means the reply carries nothing beyond completion.
     */
    val collectWorkerDump: IRdEndpoint<com.jetbrains.rider.model.debuggerWorker.CollectWorkerDumpArgs, Unit> get() = _collectWorkerDump
    //initializer
    init {
        // optimizeNested is set only on properties whose values are plain Int, Boolean or string
        // lists, so those values are not treated as nested bindable objects; activeSession is left
        // out because its value is a session model.
        _hostPort.optimizeNested = true
        // Same setting as hostPort, since a Boolean value has nothing nested to bind.
        _initialized.optimizeNested = true
        // A list of strings has nothing bindable inside either, so the same setting applies.
        _traceCategories.optimizeNested = true
    }
    
    /**
     * Marking these async lets them be fired or answered from threads other than the protocol
     * scheduler's, matching the IAsync views exposed above; targetExited and logError stay
     * non-async.
     */
    init {
        _detachTarget.async = true
        _destroyTarget.async = true
        // Both heartbeat signals are async, so pinging and advising pong are not tied to the
        // scheduler thread.
        _heartbeatPing.async = true
        _heartbeatPong.async = true
        // The call is async too, so its handler side is not tied to the scheduler thread either.
        _collectWorkerDump.async = true
    }
    
    /**
     * Each name becomes part of the member's identity once the model is bound, so these strings
     * must match those the peer uses; renaming one on this side only would leave that member
     * unconnected. All eleven members are listed, in constructor order.
     */
    init {
        bindableChildren.add("hostPort" to _hostPort)
        bindableChildren.add("initialized" to _initialized)
        // activeSession is bound like the others; since it is not marked optimizeNested, its
        // session value is not excluded from nested handling.
        bindableChildren.add("activeSession" to _activeSession)
        bindableChildren.add("targetExited" to _targetExited)
        bindableChildren.add("detachTarget" to _detachTarget)
        bindableChildren.add("destroyTarget" to _destroyTarget)
        bindableChildren.add("logError" to _logError)
        // The name string is what counts here, not the private field name, so renaming the Kotlin
        // field alone does not change the member's identity.
        bindableChildren.add("traceCategories" to _traceCategories)
        bindableChildren.add("heartbeatPing" to _heartbeatPing)
        bindableChildren.add("heartbeatPong" to _heartbeatPong)
        // The call is listed last; a member left out of this list would stay unbound and exchange
        // nothing with the peer.
        bindableChildren.add("collectWorkerDump" to _collectWorkerDump)
    }
    
    //secondary constructor
    private constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty<com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel?>(null, __DotNetDebuggerSessionModelNullableSerializer),
        RdSignal(TargetExitedArgs),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.String),
        RdOptionalProperty(__StringListSerializer),
        RdSignal(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Bool),
        RdCall(CollectWorkerDumpArgs, FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes the model name, then each member on its own indented line through that member's
        // own print, then closes with a parenthesis; inside indent, print and println go to the
        // same printer.
        printer.println("DebuggerWorkerModel (")
        printer.indent {
            // Every line follows the pattern label, member print, newline, so a new member needs
            // one more line of the same shape, in constructor order.
            print("hostPort = "); _hostPort.print(printer); println()
            print("initialized = "); _initialized.print(printer); println()
            print("activeSession = "); _activeSession.print(printer); println()
            print("targetExited = "); _targetExited.print(printer); println()
            print("detachTarget = "); _detachTarget.print(printer); println()
            print("destroyTarget = "); _destroyTarget.print(printer); println()
            print("logError = "); _logError.print(printer); println()
            print("traceCategories = "); _traceCategories.print(printer); println()
            print("heartbeatPing = "); _heartbeatPing.print(printer); println()
            print("heartbeatPong = "); _heartbeatPong.print(printer); println()
            // The call prints through its own print like the reactive members, so the output stays
            // one line per member.
            print("collectWorkerDump = "); _collectWorkerDump.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, leaving line breaks to the caller.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DebuggerWorkerModel   {
        // Builds a new model from polymorphic deep clones of each member, passed by position in
        // primary constructor order. The result is a new instance, so it runs the init blocks
        // again and gets its own flags and bindableChildren entries rather than sharing those of
        // this model.
        return DebuggerWorkerModel(
            _hostPort.deepClonePolymorphic(),
            _initialized.deepClonePolymorphic(),
            _activeSession.deepClonePolymorphic(),
            _targetExited.deepClonePolymorphic(),
            _detachTarget.deepClonePolymorphic(),
            _destroyTarget.deepClonePolymorphic(),
            _logError.deepClonePolymorphic(),
            _traceCategories.deepClonePolymorphic(),
            _heartbeatPing.deepClonePolymorphic(),
            _heartbeatPong.deepClonePolymorphic(),
            _collectWorkerDump.deepClonePolymorphic()
        )
    }
    //contexts
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
