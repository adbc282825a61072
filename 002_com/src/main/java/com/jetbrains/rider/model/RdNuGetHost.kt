/*
 * Declares one rd protocol extension that gathers the NuGet-related state, events and requests
 * exchanged between the two ends of a connection. Each member is a reactive entity: signals carry
 * one-off events, optional properties carry synchronized values that may still be unset, the two
 * calls carry request and response pairs, and the nested models hold further groups of entities.
 * The primary constructor takes every entity by position, the no-argument constructor fills it
 * with fresh entities and their serializers, and deepClone rebuilds it the same way from copies.
 * The init blocks then adjust the properties and register every member under a fixed name, which
 * is how the framework finds and binds them once the extension itself is bound.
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
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The constructor is private, so outside code gets an instance only through the no-argument
 * constructor or deepClone; both pass arguments purely by position, so adding, removing or
 * reordering a parameter here means changing both call lists in the same order.
 * Underscore-prefixed entities stay private and are exposed through read-side getters below, while
 * the nested models are public values themselves.
 */
class RdNuGetHost private constructor(
    private val _clearCache: RdSignal<Unit>,
    private val _log: RdSignal<List<RdNuGetLogMessage>>,
    private val _notify: RdSignal<RdNuGetNotification>,
    val nuGetOperator: RdNuGetOperator,
    private val _zeroLatencyUpdate: RdSignal<Unit>,
    private val _zeroLatencyUpdateFinished: RdSignal<Unit>,
    val nuGetProjectModel: RdNuGetProjectModel,
    private val _vulnerablePackagesInSync: RdOptionalProperty<Boolean>,
    private val _nugetMonitorSteadyState: RdOptionalProperty<Boolean>,
    private val _contextProjectId: RdOptionalProperty<Int>,
    private val _searchTerm: RdOptionalProperty<String>,
    private val _foundPackages: RdOptionalProperty<List<RdNuGetSmartMetadata>>,
    private val _targetPackageId: RdOptionalProperty<String>,
    private val _targetPackageVersion: RdOptionalProperty<String>,
    private val _targetPackageFeedId: RdOptionalProperty<String>,
    private val _chosenPackageVersions: RdOptionalProperty<List<RdNuGetVersionsInFeed>>,
    private val _chosenPackageMeta: RdProperty<RdNuGetPackageMetadata?>,
    private val _includePrerelease: RdOptionalProperty<Boolean>,
    private val _includeUnlisted: RdOptionalProperty<Boolean>,
    private val _dependencyBehavior: RdOptionalProperty<RdNuGetDependencyBehavior>,
    private val _fileConflictAction: RdOptionalProperty<RdNuGetFileConflictAction>,
    private val _removeDependencies: RdOptionalProperty<Boolean>,
    private val _forceRemove: RdOptionalProperty<Boolean>,
    private val _versionConstraints: RdOptionalProperty<RdNuGetVersionConstraints>,
    private val _enabled: RdOptionalProperty<Boolean>,
    private val _globalSearchIsEnabled: RdOptionalProperty<Boolean>,
    private val _showImplicitlyReferenced: RdOptionalProperty<Boolean>,
    val configManager: RdNuGetConfigManager,
    private val _status: RdSignal<String>,
    private val _isLoaded: RdOptionalProperty<Boolean>,
    private val _findViaToolWindow: RdSignal<RdNuGetFindViaToolWindowArgs>,
    private val _folderTabIsActive: RdOptionalProperty<Boolean>,
    private val _nuGetDisembowlerFinished: RdOptionalProperty<Boolean>,
    private val _lockFileTrackerIdle: RdOptionalProperty<Boolean>,
    private val _lightMetadata: RdCall<Int, RdNuGetLightMetadataCollection>,
    private val _isDotnetToolsNeedRestore: RdCall<Unit, Boolean>,
    private val _nuGetFileTrackerReady: RdOptionalProperty<Boolean>,
    val folderManager: RdNuGetFolderManager,
    val stateInfo: RdNuGetStateInfo,
    private val _verifyPackageSpecs: RdSignal<Int>,
    private val _verifyPackageSpecsFinish: RdSignal<RdNuGetVerifyPackageSpecsResult>,
    val credentialProvider: RdCredentialProvider,
    private val _reveal: RdSignal<RdNuGetPackageIdentity>,
    private val _showRevealOptions: RdSignal<List<String>>
) : RdExtBase() {

    // Builds a fresh host where every entity gets the marshaller for its value type: framework
    // marshallers for Unit, Bool, Int and String, the generated companion serializers for model
    // types, and the shared list or nullable wrappers from the companion for collections. Signals
    // and calls start with nothing sent, optional properties start with no value, and
    // chosenPackageMeta starts holding null.
    constructor() : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<List<RdNuGetLogMessage>>(__RdNuGetLogMessageListSerializer),
        RdSignal<RdNuGetNotification>(RdNuGetNotification),
        RdNuGetOperator(),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdNuGetProjectModel(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<RdNuGetSmartMetadata>>(__RdNuGetSmartMetadataListSerializer),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<List<RdNuGetVersionsInFeed>>(__RdNuGetVersionsInFeedListSerializer),
        RdProperty<RdNuGetPackageMetadata?>(null, __RdNuGetPackageMetadataNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RdNuGetDependencyBehavior>(RdNuGetDependencyBehavior.marshaller),
        RdOptionalProperty<RdNuGetFileConflictAction>(RdNuGetFileConflictAction.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RdNuGetVersionConstraints>(RdNuGetVersionConstraints.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdNuGetConfigManager(),
        RdSignal<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RdNuGetFindViaToolWindowArgs>(RdNuGetFindViaToolWindowArgs),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<Int, RdNuGetLightMetadataCollection>(FrameworkMarshallers.Int, RdNuGetLightMetadataCollection),
        RdCall<Unit, Boolean>(FrameworkMarshallers.Void, FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdNuGetFolderManager(),
        RdNuGetStateInfo(),
        RdSignal<Int>(FrameworkMarshallers.Int),
        RdSignal<RdNuGetVerifyPackageSpecsResult>(RdNuGetVerifyPackageSpecsResult),
        RdCredentialProvider(),
        RdSignal<RdNuGetPackageIdentity>(RdNuGetPackageIdentity),
        RdSignal<List<String>>(__StringListSerializer)
    )

    // The companion doubles as the serializer owner reported by serializersOwner, so every
    // instance points at this one object.
    companion object : ISerializersOwner {

        // Adds no serializers of its own; the composite serializers that this model needs are held
        // as companion fields and passed straight to the entities.
        override fun registerSerializersCore(serializers: ISerializers)  {
        }


        // Each wrapper is built once and shared by every host instance: list() turns an element
        // serializer into one that writes a whole List of that element type, so the log signal
        // sends a batch of messages in one event.
        private val __RdNuGetLogMessageListSerializer = RdNuGetLogMessage.list()
        private val __RdNuGetSmartMetadataListSerializer = RdNuGetSmartMetadata.list()
        private val __RdNuGetVersionsInFeedListSerializer = RdNuGetVersionsInFeed.list()
        // nullable() lets the chosenPackageMeta property send null as a real value, which an
        // RdProperty needs because it is created holding null.
        private val __RdNuGetPackageMetadataNullableSerializer = RdNuGetPackageMetadata.nullable()
        private val __StringListSerializer = FrameworkMarshallers.String.list()


        // A fixed 64-bit value returned through the serializationHash override below; RdExtBase
        // uses it to check that both ends were built from the same model definition, so it has to
        // change together with any change to the members or their serializers.
        const val serializationHash = 4373335045030613366L

    }
    // Both overrides point back at the companion, so the owner object and hash are the same for
    // every instance, clones included.
    override val serializersOwner: ISerializersOwner get() = RdNuGetHost
    override val serializationHash: Long get() = RdNuGetHost.serializationHash

    //fields
    val clearCache: ISignal<Unit> get() = _clearCache
    // Like clearCache above, each getter here returns its private field typed as a read-side
    // interface such as ISignal, IOptProperty or IProperty, which hides the Rd implementation type
    // while still allowing values to be fired, set and observed.
    val log: ISignal<List<RdNuGetLogMessage>> get() = _log
    val notify: ISignal<RdNuGetNotification> get() = _notify
    val zeroLatencyUpdate: ISignal<Unit> get() = _zeroLatencyUpdate
    val zeroLatencyUpdateFinished: ISignal<Unit> get() = _zeroLatencyUpdateFinished
    val vulnerablePackagesInSync: IOptProperty<Boolean> get() = _vulnerablePackagesInSync
    val nugetMonitorSteadyState: IOptProperty<Boolean> get() = _nugetMonitorSteadyState
    val contextProjectId: IOptProperty<Int> get() = _contextProjectId
    val searchTerm: IOptProperty<String> get() = _searchTerm
    val foundPackages: IOptProperty<List<RdNuGetSmartMetadata>> get() = _foundPackages
    val targetPackageId: IOptProperty<String> get() = _targetPackageId
    val targetPackageVersion: IOptProperty<String> get() = _targetPackageVersion
    val targetPackageFeedId: IOptProperty<String> get() = _targetPackageFeedId
    val chosenPackageVersions: IOptProperty<List<RdNuGetVersionsInFeed>> get() = _chosenPackageVersions
    // Unlike its neighbours this is an IProperty rather than an IOptProperty: it always has a
    // value from construction, which is null until metadata is chosen, so readers check for null
    // instead of waiting for a first value.
    val chosenPackageMeta: IProperty<RdNuGetPackageMetadata?> get() = _chosenPackageMeta
    val includePrerelease: IOptProperty<Boolean> get() = _includePrerelease
    val includeUnlisted: IOptProperty<Boolean> get() = _includeUnlisted
    val dependencyBehavior: IOptProperty<RdNuGetDependencyBehavior> get() = _dependencyBehavior
    val fileConflictAction: IOptProperty<RdNuGetFileConflictAction> get() = _fileConflictAction
    val removeDependencies: IOptProperty<Boolean> get() = _removeDependencies
    val forceRemove: IOptProperty<Boolean> get() = _forceRemove
    val versionConstraints: IOptProperty<RdNuGetVersionConstraints> get() = _versionConstraints
    val enabled: IOptProperty<Boolean> get() = _enabled
    val globalSearchIsEnabled: IOptProperty<Boolean> get() = _globalSearchIsEnabled
    val showImplicitlyReferenced: IOptProperty<Boolean> get() = _showImplicitlyReferenced
    val status: ISignal<String> get() = _status
    val isLoaded: IOptProperty<Boolean> get() = _isLoaded
    val findViaToolWindow: ISignal<RdNuGetFindViaToolWindowArgs> get() = _findViaToolWindow
    val folderTabIsActive: IOptProperty<Boolean> get() = _folderTabIsActive
    val nuGetDisembowlerFinished: IOptProperty<Boolean> get() = _nuGetDisembowlerFinished
    val lockFileTrackerIdle: IOptProperty<Boolean> get() = _lockFileTrackerIdle
    // The two calls are exposed with their concrete RdCall type rather than an interface, so
    // callers get both the side that starts a request and the side that answers it; lightMetadata
    // takes an Int argument and answers with a RdNuGetLightMetadataCollection, while
    // isDotnetToolsNeedRestore takes no argument and answers with a Boolean.
    val lightMetadata: RdCall<Int, RdNuGetLightMetadataCollection> get() = _lightMetadata
    val isDotnetToolsNeedRestore: RdCall<Unit, Boolean> get() = _isDotnetToolsNeedRestore
    val nuGetFileTrackerReady: IOptProperty<Boolean> get() = _nuGetFileTrackerReady
    val verifyPackageSpecs: ISignal<Int> get() = _verifyPackageSpecs
    val verifyPackageSpecsFinish: ISignal<RdNuGetVerifyPackageSpecsResult> get() = _verifyPackageSpecsFinish
    val reveal: ISignal<RdNuGetPackageIdentity> get() = _reveal
    val showRevealOptions: ISignal<List<String>> get() = _showRevealOptions

    //initializer
    init {
        // Sets optimizeNested on every property member and on none of the signals, calls or nested
        // models; the flag tells a property that the values it holds need no binding of their own
        // as child entities. A property added later would need its own line here to behave the
        // same way.
        _vulnerablePackagesInSync.optimizeNested = true
        _nugetMonitorSteadyState.optimizeNested = true
        _contextProjectId.optimizeNested = true
        _searchTerm.optimizeNested = true
        _foundPackages.optimizeNested = true
        _targetPackageId.optimizeNested = true
        _targetPackageVersion.optimizeNested = true
        _targetPackageFeedId.optimizeNested = true
        _chosenPackageVersions.optimizeNested = true
        // chosenPackageMeta is the one RdProperty in the list, and it gets the same flag as the
        // optional properties around it.
        _chosenPackageMeta.optimizeNested = true
        _includePrerelease.optimizeNested = true
        _includeUnlisted.optimizeNested = true
        _dependencyBehavior.optimizeNested = true
        _fileConflictAction.optimizeNested = true
        _removeDependencies.optimizeNested = true
        _forceRemove.optimizeNested = true
        _versionConstraints.optimizeNested = true
        _enabled.optimizeNested = true
        _globalSearchIsEnabled.optimizeNested = true
        _showImplicitlyReferenced.optimizeNested = true
        _isLoaded.optimizeNested = true
        _folderTabIsActive.optimizeNested = true
        _nuGetDisembowlerFinished.optimizeNested = true
        _lockFileTrackerIdle.optimizeNested = true
        _nuGetFileTrackerReady.optimizeNested = true
    }

    // Registers each member as a named child of the extension; when the extension is bound, the
    // framework binds these children and derives each one's identity from its name, so the strings
    // must match the names the peer uses, and a member left out here would never be bound and
    // could not exchange data.
    init {
        // The name strings repeat the getter names exactly, for example "clearCache" for
        // _clearCache, and the list follows the constructor's parameter order.
        bindableChildren.add("clearCache" to _clearCache)
        bindableChildren.add("log" to _log)
        bindableChildren.add("notify" to _notify)
        // Nested models such as nuGetOperator are registered the same way as plain entities, so
        // their own children are bound under this extension when it is bound.
        bindableChildren.add("nuGetOperator" to nuGetOperator)
        bindableChildren.add("zeroLatencyUpdate" to _zeroLatencyUpdate)
        bindableChildren.add("zeroLatencyUpdateFinished" to _zeroLatencyUpdateFinished)
        bindableChildren.add("nuGetProjectModel" to nuGetProjectModel)
        bindableChildren.add("vulnerablePackagesInSync" to _vulnerablePackagesInSync)
        bindableChildren.add("nugetMonitorSteadyState" to _nugetMonitorSteadyState)
        bindableChildren.add("contextProjectId" to _contextProjectId)
        bindableChildren.add("searchTerm" to _searchTerm)
        bindableChildren.add("foundPackages" to _foundPackages)
        bindableChildren.add("targetPackageId" to _targetPackageId)
        bindableChildren.add("targetPackageVersion" to _targetPackageVersion)
        bindableChildren.add("targetPackageFeedId" to _targetPackageFeedId)
        bindableChildren.add("chosenPackageVersions" to _chosenPackageVersions)
        bindableChildren.add("chosenPackageMeta" to _chosenPackageMeta)
        bindableChildren.add("includePrerelease" to _includePrerelease)
        bindableChildren.add("includeUnlisted" to _includeUnlisted)
        bindableChildren.add("dependencyBehavior" to _dependencyBehavior)
        bindableChildren.add("fileConflictAction" to _fileConflictAction)
        bindableChildren.add("removeDependencies" to _removeDependencies)
        bindableChildren.add("forceRemove" to _forceRemove)
        bindableChildren.add("versionConstraints" to _versionConstraints)
        bindableChildren.add("enabled" to _enabled)
        bindableChildren.add("globalSearchIsEnabled" to _globalSearchIsEnabled)
        bindableChildren.add("showImplicitlyReferenced" to _showImplicitlyReferenced)
        bindableChildren.add("configManager" to configManager)
        bindableChildren.add("status" to _status)
        bindableChildren.add("isLoaded" to _isLoaded)
        bindableChildren.add("findViaToolWindow" to _findViaToolWindow)
        bindableChildren.add("folderTabIsActive" to _folderTabIsActive)
        bindableChildren.add("nuGetDisembowlerFinished" to _nuGetDisembowlerFinished)
        bindableChildren.add("lockFileTrackerIdle" to _lockFileTrackerIdle)
        bindableChildren.add("lightMetadata" to _lightMetadata)
        bindableChildren.add("isDotnetToolsNeedRestore" to _isDotnetToolsNeedRestore)
        bindableChildren.add("nuGetFileTrackerReady" to _nuGetFileTrackerReady)
        bindableChildren.add("folderManager" to folderManager)
        bindableChildren.add("stateInfo" to stateInfo)
        bindableChildren.add("verifyPackageSpecs" to _verifyPackageSpecs)
        bindableChildren.add("verifyPackageSpecsFinish" to _verifyPackageSpecsFinish)
        bindableChildren.add("credentialProvider" to credentialProvider)
        bindableChildren.add("reveal" to _reveal)
        bindableChildren.add("showRevealOptions" to _showRevealOptions)
    }

    // Writes a readable dump of the whole model: a "RdNuGetHost (" header, then one indented line
    // per member in the same order as the constructor, then a closing parenthesis. For example,
    // the first lines come out as "clearCache = " followed by whatever the signal prints about
    // itself.
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetHost (")
        // Inside indent the lambda's receiver is the printer, so the bare print and println calls
        // go to the same printer and pick up the extra indentation; each member appends its own
        // text through print(printer) before the line is ended.
        printer.indent {
            print("clearCache = "); _clearCache.print(printer); println()
            print("log = "); _log.print(printer); println()
            print("notify = "); _notify.print(printer); println()
            // Nested models print themselves through their own print, so their contents appear
            // inline after "nuGetOperator = " at the current indentation.
            print("nuGetOperator = "); nuGetOperator.print(printer); println()
            print("zeroLatencyUpdate = "); _zeroLatencyUpdate.print(printer); println()
            print("zeroLatencyUpdateFinished = "); _zeroLatencyUpdateFinished.print(printer); println()
            print("nuGetProjectModel = "); nuGetProjectModel.print(printer); println()
            print("vulnerablePackagesInSync = "); _vulnerablePackagesInSync.print(printer); println()
            print("nugetMonitorSteadyState = "); _nugetMonitorSteadyState.print(printer); println()
            print("contextProjectId = "); _contextProjectId.print(printer); println()
            print("searchTerm = "); _searchTerm.print(printer); println()
            print("foundPackages = "); _foundPackages.print(printer); println()
            print("targetPackageId = "); _targetPackageId.print(printer); println()
            print("targetPackageVersion = "); _targetPackageVersion.print(printer); println()
            print("targetPackageFeedId = "); _targetPackageFeedId.print(printer); println()
            print("chosenPackageVersions = "); _chosenPackageVersions.print(printer); println()
            print("chosenPackageMeta = "); _chosenPackageMeta.print(printer); println()
            print("includePrerelease = "); _includePrerelease.print(printer); println()
            print("includeUnlisted = "); _includeUnlisted.print(printer); println()
            print("dependencyBehavior = "); _dependencyBehavior.print(printer); println()
            print("fileConflictAction = "); _fileConflictAction.print(printer); println()
            print("removeDependencies = "); _removeDependencies.print(printer); println()
            print("forceRemove = "); _forceRemove.print(printer); println()
            print("versionConstraints = "); _versionConstraints.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("globalSearchIsEnabled = "); _globalSearchIsEnabled.print(printer); println()
            print("showImplicitlyReferenced = "); _showImplicitlyReferenced.print(printer); println()
            print("configManager = "); configManager.print(printer); println()
            print("status = "); _status.print(printer); println()
            print("isLoaded = "); _isLoaded.print(printer); println()
            print("findViaToolWindow = "); _findViaToolWindow.print(printer); println()
            print("folderTabIsActive = "); _folderTabIsActive.print(printer); println()
            print("nuGetDisembowlerFinished = "); _nuGetDisembowlerFinished.print(printer); println()
            print("lockFileTrackerIdle = "); _lockFileTrackerIdle.print(printer); println()
            print("lightMetadata = "); _lightMetadata.print(printer); println()
            print("isDotnetToolsNeedRestore = "); _isDotnetToolsNeedRestore.print(printer); println()
            print("nuGetFileTrackerReady = "); _nuGetFileTrackerReady.print(printer); println()
            print("folderManager = "); folderManager.print(printer); println()
            print("stateInfo = "); stateInfo.print(printer); println()
            print("verifyPackageSpecs = "); _verifyPackageSpecs.print(printer); println()
            print("verifyPackageSpecsFinish = "); _verifyPackageSpecsFinish.print(printer); println()
            print("credentialProvider = "); credentialProvider.print(printer); println()
            print("reveal = "); _reveal.print(printer); println()
            print("showRevealOptions = "); _showRevealOptions.print(printer); println()
        }
        // Uses print rather than println for the closing parenthesis, so whatever the caller
        // writes next continues on the same line.
        printer.print(")")
    }

    // The suppression covers the casts inside deepClonePolymorphic, whose copies come back as the
    // generic entity types that the constructor parameters expect.
    @Suppress("UNCHECKED_CAST")
    override fun deepClone(): RdNuGetHost   {
        // Builds a new host from a deep copy of every entity and nested model, passed in the
        // primary constructor's order; the copy is a separate, unbound instance, and its own init
        // blocks run again, setting the optimizeNested flags and registering its children under
        // the same names.
        return RdNuGetHost(
            _clearCache.deepClonePolymorphic(),
            _log.deepClonePolymorphic(),
            _notify.deepClonePolymorphic(),
            nuGetOperator.deepClonePolymorphic(),
            _zeroLatencyUpdate.deepClonePolymorphic(),
            _zeroLatencyUpdateFinished.deepClonePolymorphic(),
            nuGetProjectModel.deepClonePolymorphic(),
            _vulnerablePackagesInSync.deepClonePolymorphic(),
            _nugetMonitorSteadyState.deepClonePolymorphic(),
            _contextProjectId.deepClonePolymorphic(),
            _searchTerm.deepClonePolymorphic(),
            _foundPackages.deepClonePolymorphic(),
            _targetPackageId.deepClonePolymorphic(),
            _targetPackageVersion.deepClonePolymorphic(),
            _targetPackageFeedId.deepClonePolymorphic(),
            _chosenPackageVersions.deepClonePolymorphic(),
            _chosenPackageMeta.deepClonePolymorphic(),
            _includePrerelease.deepClonePolymorphic(),
            _includeUnlisted.deepClonePolymorphic(),
            _dependencyBehavior.deepClonePolymorphic(),
            _fileConflictAction.deepClonePolymorphic(),
            _removeDependencies.deepClonePolymorphic(),
            _forceRemove.deepClonePolymorphic(),
            _versionConstraints.deepClonePolymorphic(),
            _enabled.deepClonePolymorphic(),
            _globalSearchIsEnabled.deepClonePolymorphic(),
            _showImplicitlyReferenced.deepClonePolymorphic(),
            configManager.deepClonePolymorphic(),
            _status.deepClonePolymorphic(),
            _isLoaded.deepClonePolymorphic(),
            _findViaToolWindow.deepClonePolymorphic(),
            _folderTabIsActive.deepClonePolymorphic(),
            _nuGetDisembowlerFinished.deepClonePolymorphic(),
            _lockFileTrackerIdle.deepClonePolymorphic(),
            _lightMetadata.deepClonePolymorphic(),
            _isDotnetToolsNeedRestore.deepClonePolymorphic(),
            _nuGetFileTrackerReady.deepClonePolymorphic(),
            folderManager.deepClonePolymorphic(),
            stateInfo.deepClonePolymorphic(),
            _verifyPackageSpecs.deepClonePolymorphic(),
            _verifyPackageSpecsFinish.deepClonePolymorphic(),
            credentialProvider.deepClonePolymorphic(),
            _reveal.deepClonePolymorphic(),
            _showRevealOptions.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
