/*
 * Defines a protocol extension that shares runnable projects, run configuration files and run
 * configuration folders with the other side, and offers three remote calls for project properties
 * and configuration/platform data. The no-argument constructor builds each member with its
 * serializer and passes it to the primary constructor. `init` then sets flags and registers all
 * six members as named bindable children. Public getters return the private members through
 * narrower interfaces. `print` and `deepClone` both visit the same six members in declaration
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class RunnableProjectsModel(
    private val _projects: RdOptionalProperty<List<RunnableProject>>,
    private val _runConfigurationFiles: RdOptionalProperty<List<String>>,
    private val _runConfigurationFolders: RdList<String>,
    private val _getProjectProperties: RdCall<GetProjectPropertiesArgs, List<GetProjectPropertyResult>>,
    private val _getProjectAllProperties: RdCall<GetProjectAllPropertiesArgs, GetProjectAllPropertiesResult>,
    private val _getProjectConfigurationAndPlatforms: RdCall<String, List<ConfigurationAndPlatform>>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing. The list serializers this model needs are built below as companion
         * fields instead.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Each `list()` wraps an element serializer into a serializer for `List` of that element.
         * Because these fields live in the companion, every instance shares them.
         */
        private val __RunnableProjectListSerializer = RunnableProject.list()
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        private val __GetProjectPropertyResultListSerializer = GetProjectPropertyResult.list()
        private val __ConfigurationAndPlatformListSerializer = ConfigurationAndPlatform.list()
        
        /**
         * Fixed constant that the `serializationHash` override below returns for every instance.
         */
        const val serializationHash = 5702625361209547998L
        
    }
    /**
     * The companion itself acts as the serializers owner, so its empty `registerSerializersCore`
     * is what gets used.
     */
    override val serializersOwner: ISerializersOwner get() = RunnableProjectsModel
    override val serializationHash: Long get() = RunnableProjectsModel.serializationHash
    
    //fields
    val projects: IOptProperty<List<RunnableProject>> get() = _projects
    /**
     * Unlike `projects` and this property, which each hold one whole list that is replaced as a
     * unit, `runConfigurationFolders` exposes its elements for individual edits and views.
     */
    val runConfigurationFiles: IOptProperty<List<String>> get() = _runConfigurationFiles
    val runConfigurationFolders: IMutableViewableList<String> get() = _runConfigurationFolders
    
    /**
     * Requests the given project's properties
     */
    val getProjectProperties: RdCall<GetProjectPropertiesArgs, List<GetProjectPropertyResult>> get() = _getProjectProperties
    
    /**
     * Requests all properties of the given project
     */
    val getProjectAllProperties: RdCall<GetProjectAllPropertiesArgs, GetProjectAllPropertiesResult> get() = _getProjectAllProperties
    
    /**
     * Requests project configuration and platform information
     */
    val getProjectConfigurationAndPlatforms: RdCall<String, List<ConfigurationAndPlatform>> get() = _getProjectConfigurationAndPlatforms
    //constructor
    constructor() : this(
        RdOptionalProperty<List<RunnableProject>>(__RunnableProjectListSerializer),
        RdOptionalProperty<List<String>>(__StringListSerializer),
        RdList<String>(FrameworkMarshallers.String),
        RdCall<GetProjectPropertiesArgs, List<GetProjectPropertyResult>>(GetProjectPropertiesArgs, __GetProjectPropertyResultListSerializer),
        RdCall<GetProjectAllPropertiesArgs, GetProjectAllPropertiesResult>(GetProjectAllPropertiesArgs, GetProjectAllPropertiesResult),
        RdCall<String, List<ConfigurationAndPlatform>>(FrameworkMarshallers.String, __ConfigurationAndPlatformListSerializer)
    )
    
    /**
     * Runs after the primary constructor, so a fresh model and one produced by `deepClone` get the
     * same flags and child names.
     */
    init {
        _projects.optimizeNested = true
        _runConfigurationFiles.optimizeNested = true
        // `optimizeNested` is set only on the three data members and never on the calls.
        _runConfigurationFolders.optimizeNested = true
        // Only `getProjectProperties` is made async; the other two calls keep their default
        // setting.
        _getProjectProperties.async = true
        // Each member is bound under the string given here, and these strings match the labels
        // `print` writes.
        bindableChildren.add("projects" to _projects)
        bindableChildren.add("runConfigurationFiles" to _runConfigurationFiles)
        bindableChildren.add("runConfigurationFolders" to _runConfigurationFolders)
        bindableChildren.add("getProjectProperties" to _getProjectProperties)
        bindableChildren.add("getProjectAllProperties" to _getProjectAllProperties)
        bindableChildren.add("getProjectConfigurationAndPlatforms" to _getProjectConfigurationAndPlatforms)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RunnableProjectsModel (")
        printer.indent {
            print("projects = "); _projects.print(printer); println()
            print("runConfigurationFiles = "); _runConfigurationFiles.print(printer); println()
            print("runConfigurationFolders = "); _runConfigurationFolders.print(printer); println()
            print("getProjectProperties = "); _getProjectProperties.print(printer); println()
            print("getProjectAllProperties = "); _getProjectAllProperties.print(printer); println()
            print("getProjectConfigurationAndPlatforms = "); _getProjectConfigurationAndPlatforms.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RunnableProjectsModel   {
        // Passes cloned members to the primary constructor, so `init` registers the clones as
        // children of the new model.
        return RunnableProjectsModel(
            _projects.deepClonePolymorphic(),
            _runConfigurationFiles.deepClonePolymorphic(),
            _runConfigurationFolders.deepClonePolymorphic(),
            _getProjectProperties.deepClonePolymorphic(),
            _getProjectAllProperties.deepClonePolymorphic(),
            _getProjectConfigurationAndPlatforms.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
