/*
 * Defines a protocol extension that groups the state and events shared between two connected sides
 * of an rd protocol: reactive properties that hold values and signals that carry one-off requests.
 * Each member is a private rd object exposed through a public read-only interface view. Three init
 * blocks adjust per-member behaviour and then register every member by name in bindableChildren,
 * so the base class binds them together. The no-argument constructor builds each member with the
 * serializer for its value type. print and deepClone walk the same 22 members in the same order as
 * the primary constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The primary constructor takes all 22 rd members positionally, so the secondary constructor and
 * deepClone must pass them in exactly this order; the four BeControl tab properties share one
 * type, so swapping two of them would still compile but would wire the wrong tab.
 */
class DpaModel private constructor(
    private val _toggleSoftWrapIcon: RdProperty<com.jetbrains.rd.ide.model.IconModel?>,
    private val _isToolWindowVisible: RdOptionalProperty<Boolean>,
    private val _memoryTab: RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>,
    private val _sqlTab: RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>,
    private val _aspTab: RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>,
    private val _thresholdsTab: RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>,
    private val _showStacktrace: RdSignal<StacktraceRequest>,
    private val _statusBarInfo: RdOptionalProperty<StatusBarInfo>,
    private val _isHighlightingsReady: RdOptionalProperty<Boolean>,
    private val _activateToolWindow: RdSignal<ToolWindowTab>,
    private val _enabled: RdOptionalProperty<Boolean>,
    private val _setEnabled: RdSignal<Boolean>,
    private val _monitoringStartMode: RdOptionalProperty<MonitoringStartMode>,
    private val _showInsufficientResourceEtwNotification: RdSignal<Unit>,
    private val _showHelp: RdSignal<String>,
    private val _highlightigsEnabled: RdOptionalProperty<Boolean>,
    private val _collectorMode: RdOptionalProperty<CollectorControllerMode>,
    private val _statistics: RdOptionalProperty<DpaStatistics>,
    private val _showMessage: RdSignal<MessageBoxParams>,
    private val _installEtwService: RdSignal<Unit>,
    private val _etwServiceInstalled: RdSignal<Unit>,
    private val _runEtwService: RdSignal<Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing extra, because every member's serializer is handed straight to its
         * constructor in the secondary constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Wraps IconModel in AbstractPolymorphic, so a value is written and read through its
         * runtime type, and then makes it nullable so the null initial value given to
         * toggleSoftWrapIcon can also be sent.
         */
        private val __IconModelNullableSerializer = AbstractPolymorphic(IconModel).nullable
        /**
         * One nullable polymorphic serializer is reused by all four tab properties (memory, sql,
         * asp, thresholds), each of which starts as null.
         */
        private val __BeControlNullableSerializer = AbstractPolymorphic(BeControl).nullable
        
        /**
         * Fixed hash that this ext reports through the serializationHash override below; it is
         * kept as a constant and is not recomputed at runtime.
         */
        const val serializationHash = -3853259333186252640L
        
    }
    // Points the base class at the companion object for serializer registration and the hash.
    override val serializersOwner: ISerializersOwner get() = DpaModel
    override val serializationHash: Long get() = DpaModel.serializationHash
    
    //fields
    val toggleSoftWrapIcon: IProperty<com.jetbrains.rd.ide.model.IconModel?> get() = _toggleSoftWrapIcon
    // IOptProperty members start with no value at all, unlike the IProperty members above and
    // below, which start as null; readers of an optional property must handle the not-yet-set
    // state.
    val isToolWindowVisible: IOptProperty<Boolean> get() = _isToolWindowVisible
    val memoryTab: IProperty<com.jetbrains.ide.model.uiautomation.BeControl?> get() = _memoryTab
    val sqlTab: IProperty<com.jetbrains.ide.model.uiautomation.BeControl?> get() = _sqlTab
    val aspTab: IProperty<com.jetbrains.ide.model.uiautomation.BeControl?> get() = _aspTab
    val thresholdsTab: IProperty<com.jetbrains.ide.model.uiautomation.BeControl?> get() = _thresholdsTab
    val showStacktrace: ISignal<StacktraceRequest> get() = _showStacktrace
    val statusBarInfo: IOptProperty<StatusBarInfo> get() = _statusBarInfo
    val isHighlightingsReady: IOptProperty<Boolean> get() = _isHighlightingsReady
    val activateToolWindow: ISignal<ToolWindowTab> get() = _activateToolWindow
    val enabled: IOptProperty<Boolean> get() = _enabled
    val setEnabled: ISignal<Boolean> get() = _setEnabled
    val monitoringStartMode: IOptProperty<MonitoringStartMode> get() = _monitoringStartMode
    // Only the signals switched to async in the second init block are exposed as IAsyncSignal
    // (showInsufficientResourceEtwNotification, showHelp, etwServiceInstalled, runEtwService),
    // while the other signals stay ISignal.
    val showInsufficientResourceEtwNotification: IAsyncSignal<Unit> get() = _showInsufficientResourceEtwNotification
    val showHelp: IAsyncSignal<String> get() = _showHelp
    val highlightigsEnabled: IOptProperty<Boolean> get() = _highlightigsEnabled
    val collectorMode: IOptProperty<CollectorControllerMode> get() = _collectorMode
    val statistics: IOptProperty<DpaStatistics> get() = _statistics
    val showMessage: ISignal<MessageBoxParams> get() = _showMessage
    val installEtwService: ISignal<Unit> get() = _installEtwService
    val etwServiceInstalled: IAsyncSignal<Unit> get() = _etwServiceInstalled
    val runEtwService: IAsyncSignal<Unit> get() = _runEtwService
    
    //initializer
    init {
        // Sets optimizeNested on eight properties: the icon, the Boolean ones, the enums and
        // statusBarInfo. The four BeControl tabs and statistics keep the default.
        _toggleSoftWrapIcon.optimizeNested = true
        _isToolWindowVisible.optimizeNested = true
        _statusBarInfo.optimizeNested = true
        _isHighlightingsReady.optimizeNested = true
        _enabled.optimizeNested = true
        _monitoringStartMode.optimizeNested = true
        _highlightigsEnabled.optimizeNested = true
        _collectorMode.optimizeNested = true
    }
    
    init {
        // Marks five members async so they can be fired or set from threads other than the
        // protocol's own. Two are properties (statusBarInfo, isHighlightingsReady, plus
        // collectorMode makes three) and four are signals, matching the IAsyncSignal views above.
        _statusBarInfo.async = true
        _isHighlightingsReady.async = true
        _showInsufficientResourceEtwNotification.async = true
        _showHelp.async = true
        _collectorMode.async = true
        _etwServiceInstalled.async = true
        _runEtwService.async = true
    }
    
    init {
        // Each pair is a name and a member, and the name identifies that member when the ext is
        // bound. A member left out of this list, or renamed on only one side, would not be matched
        // with its counterpart.
        bindableChildren.add("toggleSoftWrapIcon" to _toggleSoftWrapIcon)
        bindableChildren.add("isToolWindowVisible" to _isToolWindowVisible)
        bindableChildren.add("memoryTab" to _memoryTab)
        bindableChildren.add("sqlTab" to _sqlTab)
        bindableChildren.add("aspTab" to _aspTab)
        bindableChildren.add("thresholdsTab" to _thresholdsTab)
        bindableChildren.add("showStacktrace" to _showStacktrace)
        bindableChildren.add("statusBarInfo" to _statusBarInfo)
        bindableChildren.add("isHighlightingsReady" to _isHighlightingsReady)
        bindableChildren.add("activateToolWindow" to _activateToolWindow)
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("setEnabled" to _setEnabled)
        bindableChildren.add("monitoringStartMode" to _monitoringStartMode)
        bindableChildren.add("showInsufficientResourceEtwNotification" to _showInsufficientResourceEtwNotification)
        bindableChildren.add("showHelp" to _showHelp)
        bindableChildren.add("highlightigsEnabled" to _highlightigsEnabled)
        bindableChildren.add("collectorMode" to _collectorMode)
        bindableChildren.add("statistics" to _statistics)
        bindableChildren.add("showMessage" to _showMessage)
        bindableChildren.add("installEtwService" to _installEtwService)
        bindableChildren.add("etwServiceInstalled" to _etwServiceInstalled)
        bindableChildren.add("runEtwService" to _runEtwService)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdProperty(null, DpaModel.__IconModelNullableSerializer),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, DpaModel.__BeControlNullableSerializer),
        RdProperty(null, DpaModel.__BeControlNullableSerializer),
        RdProperty(null, DpaModel.__BeControlNullableSerializer),
        RdProperty(null, DpaModel.__BeControlNullableSerializer),
        RdSignal(StacktraceRequest),
        RdOptionalProperty(StatusBarInfo),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(ToolWindowTab.marshaller),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Bool),
        RdOptionalProperty(MonitoringStartMode.marshaller),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(CollectorControllerMode.marshaller),
        RdOptionalProperty(DpaStatistics),
        RdSignal(MessageBoxParams),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Produces text such as "DpaModel (", then one indented "name = value" line per member,
        // and a closing ")" with no trailing newline, so the caller decides what follows.
        printer.println("DpaModel (")
        printer.indent {
            // Inside indent the receiver is the printer itself, so the bare print and println
            // calls write through the same indented printer that each member's own print uses.
            print("toggleSoftWrapIcon = "); _toggleSoftWrapIcon.print(printer); println()
            print("isToolWindowVisible = "); _isToolWindowVisible.print(printer); println()
            print("memoryTab = "); _memoryTab.print(printer); println()
            print("sqlTab = "); _sqlTab.print(printer); println()
            print("aspTab = "); _aspTab.print(printer); println()
            print("thresholdsTab = "); _thresholdsTab.print(printer); println()
            print("showStacktrace = "); _showStacktrace.print(printer); println()
            print("statusBarInfo = "); _statusBarInfo.print(printer); println()
            print("isHighlightingsReady = "); _isHighlightingsReady.print(printer); println()
            print("activateToolWindow = "); _activateToolWindow.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("setEnabled = "); _setEnabled.print(printer); println()
            print("monitoringStartMode = "); _monitoringStartMode.print(printer); println()
            print("showInsufficientResourceEtwNotification = "); _showInsufficientResourceEtwNotification.print(printer); println()
            print("showHelp = "); _showHelp.print(printer); println()
            print("highlightigsEnabled = "); _highlightigsEnabled.print(printer); println()
            print("collectorMode = "); _collectorMode.print(printer); println()
            print("statistics = "); _statistics.print(printer); println()
            print("showMessage = "); _showMessage.print(printer); println()
            print("installEtwService = "); _installEtwService.print(printer); println()
            print("etwServiceInstalled = "); _etwServiceInstalled.print(printer); println()
            print("runEtwService = "); _runEtwService.print(printer); println()
        }
        // The closing parenthesis is printed after indent ends, so it lines up with the opening
        // "DpaModel (" line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DpaModel   {
        // Builds a fresh DpaModel from polymorphic deep clones of every member, in constructor
        // order. The new instance runs the same init blocks, so its optimizeNested and async flags
        // and its bindableChildren names are set again rather than copied.
        return DpaModel(
            deepClonePolymorphic(_toggleSoftWrapIcon),
            deepClonePolymorphic(_isToolWindowVisible),
            deepClonePolymorphic(_memoryTab),
            deepClonePolymorphic(_sqlTab),
            deepClonePolymorphic(_aspTab),
            deepClonePolymorphic(_thresholdsTab),
            deepClonePolymorphic(_showStacktrace),
            deepClonePolymorphic(_statusBarInfo),
            deepClonePolymorphic(_isHighlightingsReady),
            deepClonePolymorphic(_activateToolWindow),
            deepClonePolymorphic(_enabled),
            deepClonePolymorphic(_setEnabled),
            deepClonePolymorphic(_monitoringStartMode),
            deepClonePolymorphic(_showInsufficientResourceEtwNotification),
            deepClonePolymorphic(_showHelp),
            deepClonePolymorphic(_highlightigsEnabled),
            deepClonePolymorphic(_collectorMode),
            deepClonePolymorphic(_statistics),
            deepClonePolymorphic(_showMessage),
            deepClonePolymorphic(_installEtwService),
            deepClonePolymorphic(_etwServiceInstalled),
            deepClonePolymorphic(_runEtwService)
        )}
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
