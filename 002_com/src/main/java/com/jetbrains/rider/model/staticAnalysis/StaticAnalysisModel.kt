/*
 * Bundles the static analysis state and commands into one rd extension, so that once it is bound
 * both sides of the protocol share them. It has three optional Boolean flags, a run of command and
 * event signals, and one call that returns inspection groups. The public no-argument constructor
 * gives each member its serializer. The init blocks then register every member under a string
 * name, so binding the extension binds all of them together. The companion supplies the
 * serializers and the hash that the base class reads through the two overrides.
 */
package com.jetbrains.rider.model.staticAnalysis

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.array
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The private constructor takes ready-made members so that deepClone can pass in clones. Outside
 * code uses the no-argument constructor, and the parameter order here must stay in line with both.
 */
class StaticAnalysisModel private constructor(
    private val _isReady: RdOptionalProperty<Boolean>,
    private val _isConfigApplied: RdOptionalProperty<Boolean>,
    private val _isScopeApplied: RdOptionalProperty<Boolean>,
    private val _announceScope: RdSignal<ScopeDef>,
    private val _runLocalInspections: RdSignal<String?>,
    private val _runFindCodeIssues: RdSignal<String?>,
    private val _runFindCodeIssuesAllFiles: RdSignal<String?>,
    private val _resetConfiguration: RdSignal<Unit>,
    private val _cancelScan: RdSignal<Unit>,
    private val _consumeIssue: RdSignal<ReportedProblem>,
    private val _consumeInspectProgress: RdSignal<InspectProgress>,
    private val _configureInspections: RdSignal<Array<InspectionConfiguration>>,
    private val _getInspections: RdCall<Unit, Array<InspectionGroup>>,
    private val _writeLockLogging: RdSignal<Boolean>,
    private val _isWriteLockLogged: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, because every payload serializer is handed straight to its signal,
         * property or call in the secondary constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * One nullable String serializer is shared by the three run signals, so any of them can
         * fire with null as its argument.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        
        /**
         * Builds the array serializer from the InspectionConfiguration companion's element
         * serializer; configureInspections uses it to send a whole configuration batch in one
         * fire.
         */
        private val __InspectionConfigurationArraySerializer = InspectionConfiguration.array()
        
        /**
         * Serializes the Array<InspectionGroup> that getInspections returns; the Unit request side
         * uses FrameworkMarshallers.Void.
         */
        private val __InspectionGroupArraySerializer = InspectionGroup.array()
        
        /**
         * A fixed Long exposed through the serializationHash override for the rd base class, tied
         * to this model's layout of members and types.
         */
        const val serializationHash = -2185400917682670369L
        
    }
    /**
     * Points the base class at the companion, so the companion's serializers are the ones used for
     * this extension.
     */
    override val serializersOwner: ISerializersOwner get() = StaticAnalysisModel
    override val serializationHash: Long get() = StaticAnalysisModel.serializationHash
    
    //fields
    val isReady: IOptProperty<Boolean> get() = _isReady
    /**
     * Optional properties start with no value, so readers cannot tell unset from false until a
     * value arrives.
     */
    val isConfigApplied: IOptProperty<Boolean> get() = _isConfigApplied
    val isScopeApplied: IOptProperty<Boolean> get() = _isScopeApplied
    val announceScope: ISignal<ScopeDef> get() = _announceScope
    val runLocalInspections: ISignal<String?> get() = _runLocalInspections
    val runFindCodeIssues: ISignal<String?> get() = _runFindCodeIssues
    val runFindCodeIssuesAllFiles: ISignal<String?> get() = _runFindCodeIssuesAllFiles
    val resetConfiguration: ISignal<Unit> get() = _resetConfiguration
    val cancelScan: ISignal<Unit> get() = _cancelScan
    val consumeIssue: ISignal<ReportedProblem> get() = _consumeIssue
    val consumeInspectProgress: ISignal<InspectProgress> get() = _consumeInspectProgress
    val configureInspections: ISignal<Array<InspectionConfiguration>> get() = _configureInspections
    /**
     * Exposed as the concrete RdCall rather than an interface, so holders can both start requests
     * and set the handler.
     */
    val getInspections: RdCall<Unit, Array<InspectionGroup>> get() = _getInspections
    val writeLockLogging: ISignal<Boolean> get() = _writeLockLogging
    val isWriteLockLogged: IOptProperty<Boolean> get() = _isWriteLockLogged
    //initializer
    init {
        // Marks the four Boolean properties as holding plain values, so rd need not treat their
        // contents as nested bindable entities.
        _isReady.optimizeNested = true
        _isConfigApplied.optimizeNested = true
        _isScopeApplied.optimizeNested = true
        _isWriteLockLogged.optimizeNested = true
    }
    
    init {
        // Each pair's name labels its member when the extension is bound, so renaming or dropping
        // an entry changes what the other side sees.
        bindableChildren.add("isReady" to _isReady)
        bindableChildren.add("isConfigApplied" to _isConfigApplied)
        bindableChildren.add("isScopeApplied" to _isScopeApplied)
        bindableChildren.add("announceScope" to _announceScope)
        bindableChildren.add("runLocalInspections" to _runLocalInspections)
        bindableChildren.add("runFindCodeIssues" to _runFindCodeIssues)
        bindableChildren.add("runFindCodeIssuesAllFiles" to _runFindCodeIssuesAllFiles)
        bindableChildren.add("resetConfiguration" to _resetConfiguration)
        bindableChildren.add("cancelScan" to _cancelScan)
        bindableChildren.add("consumeIssue" to _consumeIssue)
        bindableChildren.add("consumeInspectProgress" to _consumeInspectProgress)
        bindableChildren.add("configureInspections" to _configureInspections)
        bindableChildren.add("getInspections" to _getInspections)
        bindableChildren.add("writeLockLogging" to _writeLockLogging)
        bindableChildren.add("isWriteLockLogged" to _isWriteLockLogged)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<ScopeDef>(ScopeDef),
        RdSignal<String?>(__StringNullableSerializer),
        RdSignal<String?>(__StringNullableSerializer),
        RdSignal<String?>(__StringNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<ReportedProblem>(ReportedProblem),
        RdSignal<InspectProgress>(InspectProgress),
        RdSignal<Array<InspectionConfiguration>>(__InspectionConfigurationArraySerializer),
        RdCall<Unit, Array<InspectionGroup>>(FrameworkMarshallers.Void, __InspectionGroupArraySerializer),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output takes the form "StaticAnalysisModel (", then one indented "name = value" line for
        // each member, then ")"; the names match the ones registered in bindableChildren.
        printer.println("StaticAnalysisModel (")
        printer.indent {
            print("isReady = "); _isReady.print(printer); println()
            print("isConfigApplied = "); _isConfigApplied.print(printer); println()
            print("isScopeApplied = "); _isScopeApplied.print(printer); println()
            print("announceScope = "); _announceScope.print(printer); println()
            print("runLocalInspections = "); _runLocalInspections.print(printer); println()
            print("runFindCodeIssues = "); _runFindCodeIssues.print(printer); println()
            print("runFindCodeIssuesAllFiles = "); _runFindCodeIssuesAllFiles.print(printer); println()
            print("resetConfiguration = "); _resetConfiguration.print(printer); println()
            print("cancelScan = "); _cancelScan.print(printer); println()
            print("consumeIssue = "); _consumeIssue.print(printer); println()
            print("consumeInspectProgress = "); _consumeInspectProgress.print(printer); println()
            print("configureInspections = "); _configureInspections.print(printer); println()
            print("getInspections = "); _getInspections.print(printer); println()
            print("writeLockLogging = "); _writeLockLogging.print(printer); println()
            print("isWriteLockLogged = "); _isWriteLockLogged.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): StaticAnalysisModel   {
        // Clones each member with deepClonePolymorphic and passes the clones positionally to the
        // private constructor. A new member therefore has to be added here in the same slot as in
        // the constructor, or the members get mixed up.
        return StaticAnalysisModel(
            _isReady.deepClonePolymorphic(),
            _isConfigApplied.deepClonePolymorphic(),
            _isScopeApplied.deepClonePolymorphic(),
            _announceScope.deepClonePolymorphic(),
            _runLocalInspections.deepClonePolymorphic(),
            _runFindCodeIssues.deepClonePolymorphic(),
            _runFindCodeIssuesAllFiles.deepClonePolymorphic(),
            _resetConfiguration.deepClonePolymorphic(),
            _cancelScan.deepClonePolymorphic(),
            _consumeIssue.deepClonePolymorphic(),
            _consumeInspectProgress.deepClonePolymorphic(),
            _configureInspections.deepClonePolymorphic(),
            _getInspections.deepClonePolymorphic(),
            _writeLockLogging.deepClonePolymorphic(),
            _isWriteLockLogged.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
