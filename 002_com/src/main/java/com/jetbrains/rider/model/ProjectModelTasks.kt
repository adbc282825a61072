/*
 * Defines a protocol extension that groups the remote calls, Int-keyed session maps, signals and
 * optional properties used for project model tasks, such as adding, copying, moving, renaming and
 * removing items, unloading and reloading projects, editing solution filters and dumping
 * diagnostic text. The public no-argument constructor builds every entity with its serializers and
 * passes them to the private constructor. The init blocks then set flags on some entities and
 * register each entity under a string name in bindableChildren. Callers reach the entities through
 * read-only getters that narrow maps, signals and properties to their reactive interfaces. The
 * Solution extension property at the end is how the instance is obtained for a solution.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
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
 * Takes every entity already built, in a fixed order that the secondary constructor and deepClone
 * both pass positionally. Adding, removing or reordering an entity therefore means editing this
 * parameter list, both argument lists, the getters, the bindableChildren block and print together.
 * Only settingsDesignerModel is a public val here; every other entity sits behind a private
 * backing field with a separate getter.
 */
class ProjectModelTasks private constructor(
    private val _addItems: RdCall<RdAddItemsCommand, RdAddItemsResult>,
    private val _addProject: RdCall<AddProjectCommand, Unit>,
    private val _addSolutionFolder: RdCall<AddSolutionFolderCommand, Unit>,
    private val _copy: RdCall<RdCopyItemsCommand, Int>,
    private val _move: RdCall<RdMoveItemsCommand, Int>,
    private val _rename: RdCall<RdRenameItemsCommand, Unit>,
    private val _remove: RdCall<RdRemoveItemsCommand, Unit>,
    private val _exclude: RdCall<RdExcludeItemsCommand, Unit>,
    private val _updateItemProperties: RdCall<RdUpdateItemPropertiesCommand, Unit>,
    private val _updateWebReference: RdCall<RdUpdateWebReferenceCommand, Unit>,
    private val _unloadProjects: RdCall<UnloadCommand, Unit>,
    private val _reloadProjects: RdCall<ReloadCommand, Unit>,
    private val _reloadProjectAndShowLog: RdCall<ReloadAndShowLogCommand, Unit>,
    private val _saveAsSolutionFilter: RdCall<SaveAsSolutionFilterCommand, Unit>,
    private val _saveSolutionAs: RdCall<SaveSolutionAsCommand, Unit>,
    private val _removeProjectsFromSolutionFilter: RdCall<RemoveFromSolutionFilterCommand, Unit>,
    private val _addProjectsToSolutionFilter: RdCall<AddToSolutionFilterCommand, Unit>,
    private val _addProjectDependenciesToSolutionFilter: RdCall<AddDependenciesToSolutionFilterCommand, Unit>,
    private val _getCustomTools: RdCall<RdCustomToolCommand, RdCustomToolListResult>,
    private val _executeCustomTool: RdCall<RdCustomToolCommand, Unit>,
    private val _changeProjectProperties: RdCall<RdChangeProjectPropertiesCommand, Unit>,
    private val _editPropertiesSessions: RdMap<Int, RdEditPropertiesSession>,
    private val _addReferenceSessions: RdMap<Int, RdAddReferenceSession>,
    private val _webReferenceSessions: RdMap<Int, RdWebReferenceSessionBase>,
    private val _targetFrameworks: RdMap<Int, RdProjectTargetFramework>,
    private val _editProjectDependenciesSessions: RdMap<Int, RdEditProjectDependenciesSession>,
    private val _ensureSourceGeneratedFileOnDisk: RdCall<Int, Unit>,
    private val _dumpProjectModel: RdCall<RdProjectModelDumpParams, String>,
    private val _dumpProjectPropertiesView: RdCall<Unit, String>,
    private val _dumpAssemblies: RdCall<Unit, String>,
    private val _dumpPsiModules: RdCall<Unit, String>,
    private val _dumpTargetFrameworkIds: RdCall<Unit, String>,
    private val _dumpPlatforms: RdCall<Unit, String>,
    private val _dumpProjectPlatforms: RdCall<Int, String>,
    private val _getSolutionReloadCounter: RdCall<Unit, Int>,
    private val _getProjectModelMonitorState: RdCall<Unit, String>,
    private val _getNotReachedSyncPoints: RdCall<Unit, List<String>>,
    private val _projectElementRenamed: RdSignal<RdRenameProjectElementEventBase>,
    private val _projectElementDeleted: RdSignal<RdDeleteProjectElementEvent>,
    private val _isActiveProjectRename: RdOptionalProperty<Boolean>,
    val settingsDesignerModel: RdSettingsDesignerModel,
    private val _externalSourceDirectories: RdOptionalProperty<List<String>>,
    private val _dotNetCoreReloading: RdOptionalProperty<Boolean>,
    private val _syncExecuteCustomTool: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * A single list-of-strings serializer shared by the result of getNotReachedSyncPoints and
         * the value of externalSourceDirectories. Companion properties are initialized when the
         * class loads, so it is ready before the secondary constructor reads it.
         */
        private val stringListSerializer= FrameworkMarshallers.String.list()
        
        
        /**
         * Registers nothing. Each entity gets its serializer directly in the secondary
         * constructor, and the polymorphic ones are wrapped with AbstractPolymorphic there
         * instead.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Fixed constant returned by the instance-level serializationHash below. Nothing in this
         * class computes it or compares it.
         */
        const val serializationHash = 2794832668469779392L
        
    }
    // Points every instance at the companion, so serializer registration is owned by one shared
    // object rather than by each instance.
    override val serializersOwner: ISerializersOwner get() = ProjectModelTasks
    // Reads the companion constant, so every instance reports the same hash.
    override val serializationHash: Long get() = ProjectModelTasks.serializationHash
    
    //fields
    val addItems: RdCall<RdAddItemsCommand, RdAddItemsResult> get() = _addItems
    val addProject: RdCall<AddProjectCommand, Unit> get() = _addProject
    val addSolutionFolder: RdCall<AddSolutionFolderCommand, Unit> get() = _addSolutionFolder
    // Copy and move are the only item operations here that answer with an Int, marshalled with
    // FrameworkMarshallers.Int. addItems answers with RdAddItemsResult, and the other item
    // operations answer with Unit.
    val copy: RdCall<RdCopyItemsCommand, Int> get() = _copy
    val move: RdCall<RdMoveItemsCommand, Int> get() = _move
    val rename: RdCall<RdRenameItemsCommand, Unit> get() = _rename
    val remove: RdCall<RdRemoveItemsCommand, Unit> get() = _remove
    val exclude: RdCall<RdExcludeItemsCommand, Unit> get() = _exclude
    val updateItemProperties: RdCall<RdUpdateItemPropertiesCommand, Unit> get() = _updateItemProperties
    val updateWebReference: RdCall<RdUpdateWebReferenceCommand, Unit> get() = _updateWebReference
    val unloadProjects: RdCall<UnloadCommand, Unit> get() = _unloadProjects
    val reloadProjects: RdCall<ReloadCommand, Unit> get() = _reloadProjects
    val reloadProjectAndShowLog: RdCall<ReloadAndShowLogCommand, Unit> get() = _reloadProjectAndShowLog
    val saveAsSolutionFilter: RdCall<SaveAsSolutionFilterCommand, Unit> get() = _saveAsSolutionFilter
    val saveSolutionAs: RdCall<SaveSolutionAsCommand, Unit> get() = _saveSolutionAs
    val removeProjectsFromSolutionFilter: RdCall<RemoveFromSolutionFilterCommand, Unit> get() = _removeProjectsFromSolutionFilter
    val addProjectsToSolutionFilter: RdCall<AddToSolutionFilterCommand, Unit> get() = _addProjectsToSolutionFilter
    val addProjectDependenciesToSolutionFilter: RdCall<AddDependenciesToSolutionFilterCommand, Unit> get() = _addProjectDependenciesToSolutionFilter
    // getCustomTools and executeCustomTool take the same RdCustomToolCommand input. Only
    // getCustomTools answers with a value, and it is the only call marked async in the init block.
    val getCustomTools: RdCall<RdCustomToolCommand, RdCustomToolListResult> get() = _getCustomTools
    val executeCustomTool: RdCall<RdCustomToolCommand, Unit> get() = _executeCustomTool
    val changeProjectProperties: RdCall<RdChangeProjectPropertiesCommand, Unit> get() = _changeProjectProperties
    // Maps are exposed as IMutableViewableMap, so callers can put, remove and observe Int-keyed
    // sessions without depending on the RdMap type.
    val editPropertiesSessions: IMutableViewableMap<Int, RdEditPropertiesSession> get() = _editPropertiesSessions
    val addReferenceSessions: IMutableViewableMap<Int, RdAddReferenceSession> get() = _addReferenceSessions
    // Values in this map are serialized through AbstractPolymorphic(RdWebReferenceSessionBase), so
    // subtypes of that base can be stored. The other session maps use their value type's own
    // serializer.
    val webReferenceSessions: IMutableViewableMap<Int, RdWebReferenceSessionBase> get() = _webReferenceSessions
    val targetFrameworks: IMutableViewableMap<Int, RdProjectTargetFramework> get() = _targetFrameworks
    val editProjectDependenciesSessions: IMutableViewableMap<Int, RdEditProjectDependenciesSession> get() = _editProjectDependenciesSessions
    // Takes a bare Int and answers Unit, marshalled with FrameworkMarshallers.Int and
    // FrameworkMarshallers.Void.
    val ensureSourceGeneratedFileOnDisk: RdCall<Int, Unit> get() = _ensureSourceGeneratedFileOnDisk
    // Every dump call answers with a String. This one is the only dump that takes a structured
    // parameter object.
    val dumpProjectModel: RdCall<RdProjectModelDumpParams, String> get() = _dumpProjectModel
    // Unit-in, String-out calls like this one share a single Kotlin type. Their order in the
    // constructor and in deepClone is therefore not checked by the compiler.
    val dumpProjectPropertiesView: RdCall<Unit, String> get() = _dumpProjectPropertiesView
    val dumpAssemblies: RdCall<Unit, String> get() = _dumpAssemblies
    val dumpPsiModules: RdCall<Unit, String> get() = _dumpPsiModules
    val dumpTargetFrameworkIds: RdCall<Unit, String> get() = _dumpTargetFrameworkIds
    val dumpPlatforms: RdCall<Unit, String> get() = _dumpPlatforms
    // Unlike the other platform dump, this takes an Int argument.
    val dumpProjectPlatforms: RdCall<Int, String> get() = _dumpProjectPlatforms
    // The only call that takes Unit and answers with an Int.
    val getSolutionReloadCounter: RdCall<Unit, Int> get() = _getSolutionReloadCounter
    val getProjectModelMonitorState: RdCall<Unit, String> get() = _getProjectModelMonitorState
    // Answers with a list of strings through the shared stringListSerializer.
    val getNotReachedSyncPoints: RdCall<Unit, List<String>> get() = _getNotReachedSyncPoints
    // Signals are exposed as ISignal for firing and listening. Events here are serialized
    // polymorphically, so subtypes of RdRenameProjectElementEventBase can travel.
    val projectElementRenamed: ISignal<RdRenameProjectElementEventBase> get() = _projectElementRenamed
    // Deletion events use the concrete RdDeleteProjectElementEvent serializer, not a polymorphic
    // wrapper.
    val projectElementDeleted: ISignal<RdDeleteProjectElementEvent> get() = _projectElementDeleted
    // Optional properties are exposed as IOptProperty and hold no value until one is set.
    val isActiveProjectRename: IOptProperty<Boolean> get() = _isActiveProjectRename
    // Holds a list of strings serialized with the same shared list serializer as
    // getNotReachedSyncPoints.
    val externalSourceDirectories: IOptProperty<List<String>> get() = _externalSourceDirectories
    val dotNetCoreReloading: IOptProperty<Boolean> get() = _dotNetCoreReloading
    val syncExecuteCustomTool: IOptProperty<Boolean> get() = _syncExecuteCustomTool
    //initializer
    init {
        // Kotlin runs init blocks in textual order after the constructor properties are assigned.
        // These flags are therefore set before the second block registers the entities.
        _isActiveProjectRename.optimizeNested = true
        _externalSourceDirectories.optimizeNested = true
        _dotNetCoreReloading.optimizeNested = true
        // optimizeNested is set on all four optional properties and on nothing else.
        _syncExecuteCustomTool.optimizeNested = true
        // Only getCustomTools is switched to async. Every other call keeps its default setting.
        _getCustomTools.async = true
    }
    
    // Adds each entity to bindableChildren as a name-entity pair. In every entry the string
    // matches the getter name, but nothing ties the two together, so renaming a Kotlin property
    // does not change the registered name.
    init {
        bindableChildren.add("addItems" to _addItems)
        bindableChildren.add("addProject" to _addProject)
        bindableChildren.add("addSolutionFolder" to _addSolutionFolder)
        bindableChildren.add("copy" to _copy)
        bindableChildren.add("move" to _move)
        bindableChildren.add("rename" to _rename)
        bindableChildren.add("remove" to _remove)
        bindableChildren.add("exclude" to _exclude)
        bindableChildren.add("updateItemProperties" to _updateItemProperties)
        bindableChildren.add("updateWebReference" to _updateWebReference)
        bindableChildren.add("unloadProjects" to _unloadProjects)
        bindableChildren.add("reloadProjects" to _reloadProjects)
        bindableChildren.add("reloadProjectAndShowLog" to _reloadProjectAndShowLog)
        bindableChildren.add("saveAsSolutionFilter" to _saveAsSolutionFilter)
        bindableChildren.add("saveSolutionAs" to _saveSolutionAs)
        bindableChildren.add("removeProjectsFromSolutionFilter" to _removeProjectsFromSolutionFilter)
        bindableChildren.add("addProjectsToSolutionFilter" to _addProjectsToSolutionFilter)
        bindableChildren.add("addProjectDependenciesToSolutionFilter" to _addProjectDependenciesToSolutionFilter)
        bindableChildren.add("getCustomTools" to _getCustomTools)
        bindableChildren.add("executeCustomTool" to _executeCustomTool)
        bindableChildren.add("changeProjectProperties" to _changeProjectProperties)
        // Session maps are registered alongside the calls, so entries added to them later belong
        // to this extension's children.
        bindableChildren.add("editPropertiesSessions" to _editPropertiesSessions)
        bindableChildren.add("addReferenceSessions" to _addReferenceSessions)
        bindableChildren.add("webReferenceSessions" to _webReferenceSessions)
        bindableChildren.add("targetFrameworks" to _targetFrameworks)
        bindableChildren.add("editProjectDependenciesSessions" to _editProjectDependenciesSessions)
        bindableChildren.add("ensureSourceGeneratedFileOnDisk" to _ensureSourceGeneratedFileOnDisk)
        bindableChildren.add("dumpProjectModel" to _dumpProjectModel)
        bindableChildren.add("dumpProjectPropertiesView" to _dumpProjectPropertiesView)
        bindableChildren.add("dumpAssemblies" to _dumpAssemblies)
        bindableChildren.add("dumpPsiModules" to _dumpPsiModules)
        bindableChildren.add("dumpTargetFrameworkIds" to _dumpTargetFrameworkIds)
        bindableChildren.add("dumpPlatforms" to _dumpPlatforms)
        bindableChildren.add("dumpProjectPlatforms" to _dumpProjectPlatforms)
        bindableChildren.add("getSolutionReloadCounter" to _getSolutionReloadCounter)
        bindableChildren.add("getProjectModelMonitorState" to _getProjectModelMonitorState)
        bindableChildren.add("getNotReachedSyncPoints" to _getNotReachedSyncPoints)
        // Signals and properties join the same list, which follows the constructor's parameter
        // order.
        bindableChildren.add("projectElementRenamed" to _projectElementRenamed)
        bindableChildren.add("projectElementDeleted" to _projectElementDeleted)
        bindableChildren.add("isActiveProjectRename" to _isActiveProjectRename)
        // The child model is registered the same way as the plain entities. It is the only entry
        // that reads a public property rather than a private backing field.
        bindableChildren.add("settingsDesignerModel" to settingsDesignerModel)
        bindableChildren.add("externalSourceDirectories" to _externalSourceDirectories)
        bindableChildren.add("dotNetCoreReloading" to _dotNetCoreReloading)
        // The last entry, closing a list with one pair for each constructor parameter.
        bindableChildren.add("syncExecuteCustomTool" to _syncExecuteCustomTool)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<RdAddItemsCommand, RdAddItemsResult>(RdAddItemsCommand, RdAddItemsResult),
        RdCall<AddProjectCommand, Unit>(AddProjectCommand, FrameworkMarshallers.Void),
        RdCall<AddSolutionFolderCommand, Unit>(AddSolutionFolderCommand, FrameworkMarshallers.Void),
        RdCall<RdCopyItemsCommand, Int>(RdCopyItemsCommand, FrameworkMarshallers.Int),
        RdCall<RdMoveItemsCommand, Int>(RdMoveItemsCommand, FrameworkMarshallers.Int),
        RdCall<RdRenameItemsCommand, Unit>(RdRenameItemsCommand, FrameworkMarshallers.Void),
        RdCall<RdRemoveItemsCommand, Unit>(RdRemoveItemsCommand, FrameworkMarshallers.Void),
        RdCall<RdExcludeItemsCommand, Unit>(RdExcludeItemsCommand, FrameworkMarshallers.Void),
        RdCall<RdUpdateItemPropertiesCommand, Unit>(RdUpdateItemPropertiesCommand, FrameworkMarshallers.Void),
        RdCall<RdUpdateWebReferenceCommand, Unit>(RdUpdateWebReferenceCommand, FrameworkMarshallers.Void),
        RdCall<UnloadCommand, Unit>(UnloadCommand, FrameworkMarshallers.Void),
        RdCall<ReloadCommand, Unit>(ReloadCommand, FrameworkMarshallers.Void),
        RdCall<ReloadAndShowLogCommand, Unit>(ReloadAndShowLogCommand, FrameworkMarshallers.Void),
        RdCall<SaveAsSolutionFilterCommand, Unit>(SaveAsSolutionFilterCommand, FrameworkMarshallers.Void),
        RdCall<SaveSolutionAsCommand, Unit>(SaveSolutionAsCommand, FrameworkMarshallers.Void),
        RdCall<RemoveFromSolutionFilterCommand, Unit>(RemoveFromSolutionFilterCommand, FrameworkMarshallers.Void),
        RdCall<AddToSolutionFilterCommand, Unit>(AddToSolutionFilterCommand, FrameworkMarshallers.Void),
        RdCall<AddDependenciesToSolutionFilterCommand, Unit>(AddDependenciesToSolutionFilterCommand, FrameworkMarshallers.Void),
        RdCall<RdCustomToolCommand, RdCustomToolListResult>(RdCustomToolCommand, RdCustomToolListResult),
        RdCall<RdCustomToolCommand, Unit>(RdCustomToolCommand, FrameworkMarshallers.Void),
        RdCall<RdChangeProjectPropertiesCommand, Unit>(RdChangeProjectPropertiesCommand, FrameworkMarshallers.Void),
        RdMap<Int, RdEditPropertiesSession>(FrameworkMarshallers.Int, RdEditPropertiesSession),
        RdMap<Int, RdAddReferenceSession>(FrameworkMarshallers.Int, RdAddReferenceSession),
        RdMap<Int, RdWebReferenceSessionBase>(FrameworkMarshallers.Int, AbstractPolymorphic(RdWebReferenceSessionBase)),
        RdMap<Int, RdProjectTargetFramework>(FrameworkMarshallers.Int, RdProjectTargetFramework),
        RdMap<Int, RdEditProjectDependenciesSession>(FrameworkMarshallers.Int, RdEditProjectDependenciesSession),
        RdCall<Int, Unit>(FrameworkMarshallers.Int, FrameworkMarshallers.Void),
        RdCall<RdProjectModelDumpParams, String>(RdProjectModelDumpParams, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Int, String>(FrameworkMarshallers.Int, FrameworkMarshallers.String),
        RdCall<Unit, Int>(FrameworkMarshallers.Void, FrameworkMarshallers.Int),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, List<String>>(FrameworkMarshallers.Void, stringListSerializer),
        RdSignal<RdRenameProjectElementEventBase>(AbstractPolymorphic(RdRenameProjectElementEventBase)),
        RdSignal<RdDeleteProjectElementEvent>(RdDeleteProjectElementEvent),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSettingsDesignerModel(),
        RdOptionalProperty<List<String>>(stringListSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Writes a readable dump: the class name and an opening parenthesis, then one indented
        // line per entity with its name and that entity's own print output, then a closing
        // parenthesis.
        printer.println("ProjectModelTasks (")
        // The indent block runs with the printer as receiver. The bare print and println calls
        // inside therefore go to this printer at the deeper indent, not to standard output.
        printer.indent {
            // Each line prints the label, delegates to the entity's print and ends the line. The
            // output follows the constructor order.
            print("addItems = "); _addItems.print(printer); println()
            print("addProject = "); _addProject.print(printer); println()
            print("addSolutionFolder = "); _addSolutionFolder.print(printer); println()
            print("copy = "); _copy.print(printer); println()
            print("move = "); _move.print(printer); println()
            print("rename = "); _rename.print(printer); println()
            print("remove = "); _remove.print(printer); println()
            print("exclude = "); _exclude.print(printer); println()
            print("updateItemProperties = "); _updateItemProperties.print(printer); println()
            print("updateWebReference = "); _updateWebReference.print(printer); println()
            print("unloadProjects = "); _unloadProjects.print(printer); println()
            print("reloadProjects = "); _reloadProjects.print(printer); println()
            print("reloadProjectAndShowLog = "); _reloadProjectAndShowLog.print(printer); println()
            print("saveAsSolutionFilter = "); _saveAsSolutionFilter.print(printer); println()
            print("saveSolutionAs = "); _saveSolutionAs.print(printer); println()
            print("removeProjectsFromSolutionFilter = "); _removeProjectsFromSolutionFilter.print(printer); println()
            print("addProjectsToSolutionFilter = "); _addProjectsToSolutionFilter.print(printer); println()
            print("addProjectDependenciesToSolutionFilter = "); _addProjectDependenciesToSolutionFilter.print(printer); println()
            print("getCustomTools = "); _getCustomTools.print(printer); println()
            print("executeCustomTool = "); _executeCustomTool.print(printer); println()
            print("changeProjectProperties = "); _changeProjectProperties.print(printer); println()
            // Maps print through their own print method, so whatever entries they hold appear
            // nested under the label.
            print("editPropertiesSessions = "); _editPropertiesSessions.print(printer); println()
            print("addReferenceSessions = "); _addReferenceSessions.print(printer); println()
            print("webReferenceSessions = "); _webReferenceSessions.print(printer); println()
            print("targetFrameworks = "); _targetFrameworks.print(printer); println()
            print("editProjectDependenciesSessions = "); _editProjectDependenciesSessions.print(printer); println()
            print("ensureSourceGeneratedFileOnDisk = "); _ensureSourceGeneratedFileOnDisk.print(printer); println()
            print("dumpProjectModel = "); _dumpProjectModel.print(printer); println()
            print("dumpProjectPropertiesView = "); _dumpProjectPropertiesView.print(printer); println()
            print("dumpAssemblies = "); _dumpAssemblies.print(printer); println()
            print("dumpPsiModules = "); _dumpPsiModules.print(printer); println()
            print("dumpTargetFrameworkIds = "); _dumpTargetFrameworkIds.print(printer); println()
            print("dumpPlatforms = "); _dumpPlatforms.print(printer); println()
            print("dumpProjectPlatforms = "); _dumpProjectPlatforms.print(printer); println()
            print("getSolutionReloadCounter = "); _getSolutionReloadCounter.print(printer); println()
            print("getProjectModelMonitorState = "); _getProjectModelMonitorState.print(printer); println()
            print("getNotReachedSyncPoints = "); _getNotReachedSyncPoints.print(printer); println()
            print("projectElementRenamed = "); _projectElementRenamed.print(printer); println()
            print("projectElementDeleted = "); _projectElementDeleted.print(printer); println()
            print("isActiveProjectRename = "); _isActiveProjectRename.print(printer); println()
            // The child model prints its own nested structure under this label.
            print("settingsDesignerModel = "); settingsDesignerModel.print(printer); println()
            print("externalSourceDirectories = "); _externalSourceDirectories.print(printer); println()
            print("dotNetCoreReloading = "); _dotNetCoreReloading.print(printer); println()
            print("syncExecuteCustomTool = "); _syncExecuteCustomTool.print(printer); println()
        }
        // The closing parenthesis is printed without a line break, leaving any following text or
        // newline to the caller.
        printer.print(")")
    }
    
    // Builds a new instance through the private constructor, passing a deep clone of each entity
    // positionally. The argument order must match the parameter order. Most slots have distinct
    // types and would fail to compile if swapped, but the several RdCall<Unit, String> slots and
    // the three Boolean optional properties would not.
    override fun deepClone(): ProjectModelTasks  {
        // Using the private constructor still runs both init blocks. The cloned entities get their
        // async and optimizeNested flags set again and are registered as children of the new
        // instance.
        return ProjectModelTasks(
            _addItems.deepClonePolymorphic(),
            _addProject.deepClonePolymorphic(),
            _addSolutionFolder.deepClonePolymorphic(),
            _copy.deepClonePolymorphic(),
            _move.deepClonePolymorphic(),
            _rename.deepClonePolymorphic(),
            _remove.deepClonePolymorphic(),
            _exclude.deepClonePolymorphic(),
            _updateItemProperties.deepClonePolymorphic(),
            _updateWebReference.deepClonePolymorphic(),
            _unloadProjects.deepClonePolymorphic(),
            _reloadProjects.deepClonePolymorphic(),
            _reloadProjectAndShowLog.deepClonePolymorphic(),
            _saveAsSolutionFilter.deepClonePolymorphic(),
            _saveSolutionAs.deepClonePolymorphic(),
            _removeProjectsFromSolutionFilter.deepClonePolymorphic(),
            _addProjectsToSolutionFilter.deepClonePolymorphic(),
            _addProjectDependenciesToSolutionFilter.deepClonePolymorphic(),
            _getCustomTools.deepClonePolymorphic(),
            _executeCustomTool.deepClonePolymorphic(),
            _changeProjectProperties.deepClonePolymorphic(),
            _editPropertiesSessions.deepClonePolymorphic(),
            _addReferenceSessions.deepClonePolymorphic(),
            _webReferenceSessions.deepClonePolymorphic(),
            _targetFrameworks.deepClonePolymorphic(),
            _editProjectDependenciesSessions.deepClonePolymorphic(),
            _ensureSourceGeneratedFileOnDisk.deepClonePolymorphic(),
            _dumpProjectModel.deepClonePolymorphic(),
            _dumpProjectPropertiesView.deepClonePolymorphic(),
            _dumpAssemblies.deepClonePolymorphic(),
            _dumpPsiModules.deepClonePolymorphic(),
            _dumpTargetFrameworkIds.deepClonePolymorphic(),
            _dumpPlatforms.deepClonePolymorphic(),
            _dumpProjectPlatforms.deepClonePolymorphic(),
            _getSolutionReloadCounter.deepClonePolymorphic(),
            _getProjectModelMonitorState.deepClonePolymorphic(),
            _getNotReachedSyncPoints.deepClonePolymorphic(),
            _projectElementRenamed.deepClonePolymorphic(),
            _projectElementDeleted.deepClonePolymorphic(),
            _isActiveProjectRename.deepClonePolymorphic(),
            settingsDesignerModel.deepClonePolymorphic(),
            _externalSourceDirectories.deepClonePolymorphic(),
            _dotNetCoreReloading.deepClonePolymorphic(),
            _syncExecuteCustomTool.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
/**
 * Passes the key projectModelTasks and the no-argument constructor reference to
 * getOrCreateExtension. The instance is therefore built with freshly created entities whenever
 * that call uses the factory. The key string must stay as it is for lookups under the same name to
 * find this extension.
 */
val Solution.projectModelTasks: ProjectModelTasks get() = getOrCreateExtension("projectModelTasks", ::ProjectModelTasks)
