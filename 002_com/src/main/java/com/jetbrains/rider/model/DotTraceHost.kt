/*
 * Declares a protocol extension model that carries twelve reactive members: a call, a list,
 * properties, optional properties and signals. The public no-argument constructor builds each
 * member with the serializer for its value type and hands them to the private constructor. Two
 * init blocks then tune some members and register every member under a string key in
 * bindableChildren, so binding the extension also binds them. The companion object supplies the
 * serializer owner and the schema hash, while print and deepClone each walk the members in
 * declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The primary constructor is private, so instances come only from the no-argument constructor or
 * from deepClone. Both pass the members in this parameter order.
 */
class DotTraceHost private constructor(
    private val _openSnapshot: RdCall<com.jetbrains.rider.model.OpenSnapshotArgs, Unit>,
    private val _openedSnapshots: RdList<com.jetbrains.rider.model.OpenedSnapshot>,
    private val _openedSnapshotPath: RdProperty<String?>,
    private val _closeSnapshotByPathRequest: RdSignal<String>,
    private val _isToolWindowVisible: RdOptionalProperty<Boolean>,
    private val _diskManagementToolbar: RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>,
    private val _snapshotsView: RdOptionalProperty<com.jetbrains.rider.model.SnapshotsView>,
    private val _activeSession: RdProperty<com.jetbrains.rider.model.DotTraceActiveSession?>,
    private val _activateToolWindow: RdSignal<Boolean>,
    private val _disableProfiling: RdOptionalProperty<Boolean>,
    private val _diskManagementTabIsEnabled: RdOptionalProperty<Boolean>,
    private val _diskManagementTab: RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, because each member receives its serializer directly when it is
         * constructed.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * These nullable serializers are shared by the no-argument constructor, and each is used
         * for a property whose initial value is null.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        /**
         * AbstractPolymorphic is used because BeControl is polymorphic, so the serializer resolves
         * the concrete subtype rather than a fixed class.
         */
        private val __BeControlNullableSerializer = AbstractPolymorphic(BeControl).nullable()
        private val __DotTraceActiveSessionNullableSerializer = DotTraceActiveSession.nullable()
        
        /**
         * Exposed through the serializationHash override below as the identifier of this model's
         * schema. Any change to the set of members or their types is expected to come with a
         * different value.
         */
        const val serializationHash = 7263825346010657715L
        
    }
    /**
     * Returns the companion so the framework reaches registerSerializersCore and the hash through
     * one owner.
     */
    override val serializersOwner: ISerializersOwner get() = DotTraceHost
    override val serializationHash: Long get() = DotTraceHost.serializationHash
    
    //fields
    val openSnapshot: RdCall<com.jetbrains.rider.model.OpenSnapshotArgs, Unit> get() = _openSnapshot
    /**
     * Only the interface types are exposed, while the private fields keep the concrete Rd types
     * for binding, printing and cloning.
     */
    val openedSnapshots: IMutableViewableList<com.jetbrains.rider.model.OpenedSnapshot> get() = _openedSnapshots
    /**
     * Starts as null and keeps the last value set, which is unlike the optional properties below.
     */
    val openedSnapshotPath: IProperty<String?> get() = _openedSnapshotPath
    /**
     * A signal stores no value; subscribers see only paths fired while they are subscribed.
     */
    val closeSnapshotByPathRequest: ISignal<String> get() = _closeSnapshotByPathRequest
    /**
     * An optional property starts with no value at all, so readers must handle the unset case
     * before the first set.
     */
    val isToolWindowVisible: IOptProperty<Boolean> get() = _isToolWindowVisible
    val diskManagementToolbar: IProperty<com.jetbrains.ide.model.uiautomation.BeControl?> get() = _diskManagementToolbar
    val snapshotsView: IOptProperty<com.jetbrains.rider.model.SnapshotsView> get() = _snapshotsView
    val activeSession: IProperty<com.jetbrains.rider.model.DotTraceActiveSession?> get() = _activeSession
    val activateToolWindow: ISignal<Boolean> get() = _activateToolWindow
    val disableProfiling: IOptProperty<Boolean> get() = _disableProfiling
    val diskManagementTabIsEnabled: IOptProperty<Boolean> get() = _diskManagementTabIsEnabled
    val diskManagementTab: IProperty<com.jetbrains.ide.model.uiautomation.BeControl?> get() = _diskManagementTab
    //initializer
    init {
        // optimizeNested is enabled only on properties holding Boolean or String values. These
        // values have no reactive parts to bind, unlike the BeControl, SnapshotsView and
        // DotTraceActiveSession members, which are left unchanged.
        _openedSnapshotPath.optimizeNested = true
        _isToolWindowVisible.optimizeNested = true
        _disableProfiling.optimizeNested = true
        _diskManagementTabIsEnabled.optimizeNested = true
        
        // Marks openSnapshot as async so the call is not tied to the protocol scheduler's thread.
        _openSnapshot.async = true
    }
    
    init {
        // Each key is the name a member binds under. Renaming a key changes that member's identity
        // on the protocol, while the field name itself does not matter.
        bindableChildren.add("openSnapshot" to _openSnapshot)
        bindableChildren.add("openedSnapshots" to _openedSnapshots)
        bindableChildren.add("openedSnapshotPath" to _openedSnapshotPath)
        bindableChildren.add("closeSnapshotByPathRequest" to _closeSnapshotByPathRequest)
        bindableChildren.add("isToolWindowVisible" to _isToolWindowVisible)
        bindableChildren.add("diskManagementToolbar" to _diskManagementToolbar)
        bindableChildren.add("snapshotsView" to _snapshotsView)
        bindableChildren.add("activeSession" to _activeSession)
        bindableChildren.add("activateToolWindow" to _activateToolWindow)
        bindableChildren.add("disableProfiling" to _disableProfiling)
        bindableChildren.add("diskManagementTabIsEnabled" to _diskManagementTabIsEnabled)
        bindableChildren.add("diskManagementTab" to _diskManagementTab)
    }
    
    //secondary constructor
    constructor() : this(
        RdCall<com.jetbrains.rider.model.OpenSnapshotArgs, Unit>(OpenSnapshotArgs, FrameworkMarshallers.Void),
        RdList<com.jetbrains.rider.model.OpenedSnapshot>(OpenedSnapshot),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSignal<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>(null, __BeControlNullableSerializer),
        RdOptionalProperty<com.jetbrains.rider.model.SnapshotsView>(SnapshotsView),
        RdProperty<com.jetbrains.rider.model.DotTraceActiveSession?>(null, __DotTraceActiveSessionNullableSerializer),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdProperty<com.jetbrains.ide.model.uiautomation.BeControl?>(null, __BeControlNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Writes the header, then one indented line per member, name first and then the member's
        // own printed state, and closes with a parenthesis.
        printer.println("DotTraceHost (")
        printer.indent {
            print("openSnapshot = "); _openSnapshot.print(printer); println()
            print("openedSnapshots = "); _openedSnapshots.print(printer); println()
            print("openedSnapshotPath = "); _openedSnapshotPath.print(printer); println()
            print("closeSnapshotByPathRequest = "); _closeSnapshotByPathRequest.print(printer); println()
            print("isToolWindowVisible = "); _isToolWindowVisible.print(printer); println()
            print("diskManagementToolbar = "); _diskManagementToolbar.print(printer); println()
            print("snapshotsView = "); _snapshotsView.print(printer); println()
            print("activeSession = "); _activeSession.print(printer); println()
            print("activateToolWindow = "); _activateToolWindow.print(printer); println()
            print("disableProfiling = "); _disableProfiling.print(printer); println()
            print("diskManagementTabIsEnabled = "); _diskManagementTabIsEnabled.print(printer); println()
            print("diskManagementTab = "); _diskManagementTab.print(printer); println()
        }
        // Uses print rather than println, so text that follows stays on the same line as the
        // closing parenthesis.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DotTraceHost   {
        // Clones each member with deepClonePolymorphic and passes the copies to the private
        // constructor in parameter order. Because of this, both init blocks run again, and the
        // clone gets the same optimizeNested and async settings and the same bindableChildren
        // keys.
        return DotTraceHost(
            _openSnapshot.deepClonePolymorphic(),
            _openedSnapshots.deepClonePolymorphic(),
            _openedSnapshotPath.deepClonePolymorphic(),
            _closeSnapshotByPathRequest.deepClonePolymorphic(),
            _isToolWindowVisible.deepClonePolymorphic(),
            _diskManagementToolbar.deepClonePolymorphic(),
            _snapshotsView.deepClonePolymorphic(),
            _activeSession.deepClonePolymorphic(),
            _activateToolWindow.deepClonePolymorphic(),
            _disableProfiling.deepClonePolymorphic(),
            _diskManagementTabIsEnabled.deepClonePolymorphic(),
            _diskManagementTab.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
