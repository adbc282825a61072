/*
 * Defines a protocol extension attached to a Solution that holds project state and messages:
 * optional and nullable properties, a set of source roots, two maps from a string key to
 * RadSourceFileSettings, two signals and four calls taking a string. The no-arg constructor builds
 * each member with its serializer. The init block configures the members and registers them as
 * bindable children under their names. The print and deepClone methods walk the same members in
 * the same order. The Solution.radProjectModel property creates the extension on first use.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSet
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IMutableViewableSet
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The primary constructor is private and takes ready-built members, so deepClone can pass in
 * clones while other callers go through the no-arg constructor. Adding a member means updating
 * this parameter list, the no-arg constructor, init, print and deepClone together.
 */
class RadProjectModel private constructor(
    private val _version: RdOptionalProperty<Long>,
    private val _name: RdOptionalProperty<String>,
    private val _basePath: RdProperty<String?>,
    private val _sourceRoots: RdSet<String>,
    private val _fallback: RdProperty<RadToolsetSettings?>,
    private val _sourceFiles: RdMap<String, RadSourceFileSettings>,
    private val _weakSourceFiles: RdMap<String, RadSourceFileSettings>,
    private val _mustReload: RdSignal<Unit>,
    private val _onReload: RdSignal<Long>,
    private val _waitForCaches: RdCall<String, Int>,
    private val _isInProjectModel: RdCall<String, Boolean>,
    private val _isLibraryFile: RdCall<String, Boolean>,
    private val _isLibraryFileOnEdtHack: RdCall<String, Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, because the value types are passed straight to the members as
         * marshallers in the no-arg constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * These two nullable wrappers let the basePath and fallback properties start with null and
         * carry null values.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        private val __RadToolsetSettingsNullableSerializer = RadToolsetSettings.nullable()
        /**
         * Schema hash that the instance property below returns as this model's serializationHash.
         */
        const val serializationHash = -3615870554389580089L
        
    }
    /**
     * The companion object itself serves as the serializer owner, so every instance shares the
     * same empty registration.
     */
    override val serializersOwner: ISerializersOwner get() = RadProjectModel
    override val serializationHash: Long get() = RadProjectModel.serializationHash
    
    //fields
    val version: IOptProperty<Long> get() = _version
    /**
     * The public getters expose the members through reactive interfaces such as IOptProperty and
     * IMutableViewableMap instead of their Rd classes. The four calls are the exception and are
     * exposed as RdCall.
     */
    val name: IOptProperty<String> get() = _name
    val basePath: IProperty<String?> get() = _basePath
    val sourceRoots: IMutableViewableSet<String> get() = _sourceRoots
    val fallback: IProperty<RadToolsetSettings?> get() = _fallback
    /**
     * Both sourceFiles and weakSourceFiles map a string key to RadSourceFileSettings, but they are
     * separate members with separate entries.
     */
    val sourceFiles: IMutableViewableMap<String, RadSourceFileSettings> get() = _sourceFiles
    val weakSourceFiles: IMutableViewableMap<String, RadSourceFileSettings> get() = _weakSourceFiles
    val mustReload: IAsyncSignal<Unit> get() = _mustReload
    val onReload: IAsyncSignal<Long> get() = _onReload
    val waitForCaches: RdCall<String, Int> get() = _waitForCaches
    val isInProjectModel: RdCall<String, Boolean> get() = _isInProjectModel
    val isLibraryFile: RdCall<String, Boolean> get() = _isLibraryFile
    val isLibraryFileOnEdtHack: RdCall<String, Boolean> get() = _isLibraryFileOnEdtHack
    //initializer
    init {
        // optimizeNested is set only on the seven state-holding members (properties, set and
        // maps), not on the signals or calls.
        _version.optimizeNested = true
        _name.optimizeNested = true
        _basePath.optimizeNested = true
        _sourceRoots.optimizeNested = true
        _fallback.optimizeNested = true
        _sourceFiles.optimizeNested = true
        _weakSourceFiles.optimizeNested = true
        
        // async is set on every member except isLibraryFileOnEdtHack, which keeps its default
        // setting. Listing it here would change how that call behaves.
        _version.async = true
        _name.async = true
        _basePath.async = true
        _sourceRoots.async = true
        _fallback.async = true
        _sourceFiles.async = true
        _weakSourceFiles.async = true
        _mustReload.async = true
        _onReload.async = true
        _waitForCaches.async = true
        _isInProjectModel.async = true
        _isLibraryFile.async = true
        
        // Each member is added under its own name so it is bound together with the extension. A
        // member left out of this list would not be bound.
        bindableChildren.add("version" to _version)
        bindableChildren.add("name" to _name)
        bindableChildren.add("basePath" to _basePath)
        bindableChildren.add("sourceRoots" to _sourceRoots)
        bindableChildren.add("fallback" to _fallback)
        bindableChildren.add("sourceFiles" to _sourceFiles)
        bindableChildren.add("weakSourceFiles" to _weakSourceFiles)
        bindableChildren.add("mustReload" to _mustReload)
        bindableChildren.add("onReload" to _onReload)
        bindableChildren.add("waitForCaches" to _waitForCaches)
        bindableChildren.add("isInProjectModel" to _isInProjectModel)
        bindableChildren.add("isLibraryFile" to _isLibraryFile)
        bindableChildren.add("isLibraryFileOnEdtHack" to _isLibraryFileOnEdtHack)
    }
    
    //secondary constructor
    constructor() : this(
        RdOptionalProperty(FrameworkMarshallers.Long),
        RdOptionalProperty(FrameworkMarshallers.String),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdSet(FrameworkMarshallers.String),
        RdProperty<RadToolsetSettings?>(null, __RadToolsetSettingsNullableSerializer),
        RdMap(FrameworkMarshallers.String, RadSourceFileSettings),
        RdMap(FrameworkMarshallers.String, RadSourceFileSettings),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Long>(FrameworkMarshallers.Long),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Int),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each member's state in declaration order as name = value lines, inside an
        // indented block.
        printer.println("RadProjectModel (")
        printer.indent {
            print("version = "); _version.print(printer); println()
            print("name = "); _name.print(printer); println()
            print("basePath = "); _basePath.print(printer); println()
            print("sourceRoots = "); _sourceRoots.print(printer); println()
            print("fallback = "); _fallback.print(printer); println()
            print("sourceFiles = "); _sourceFiles.print(printer); println()
            print("weakSourceFiles = "); _weakSourceFiles.print(printer); println()
            print("mustReload = "); _mustReload.print(printer); println()
            print("onReload = "); _onReload.print(printer); println()
            print("waitForCaches = "); _waitForCaches.print(printer); println()
            print("isInProjectModel = "); _isInProjectModel.print(printer); println()
            print("isLibraryFile = "); _isLibraryFile.print(printer); println()
            print("isLibraryFileOnEdtHack = "); _isLibraryFileOnEdtHack.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RadProjectModel   {
        // Each member is cloned with deepClonePolymorphic and passed positionally. The argument
        // order must match the private constructor's parameter order, because several parameters
        // share a type, such as the two maps and the four calls.
        return RadProjectModel(
            _version.deepClonePolymorphic(),
            _name.deepClonePolymorphic(),
            _basePath.deepClonePolymorphic(),
            _sourceRoots.deepClonePolymorphic(),
            _fallback.deepClonePolymorphic(),
            _sourceFiles.deepClonePolymorphic(),
            _weakSourceFiles.deepClonePolymorphic(),
            _mustReload.deepClonePolymorphic(),
            _onReload.deepClonePolymorphic(),
            _waitForCaches.deepClonePolymorphic(),
            _isInProjectModel.deepClonePolymorphic(),
            _isLibraryFile.deepClonePolymorphic(),
            _isLibraryFileOnEdtHack.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
/**
 * getOrCreateExtension returns the extension already stored under "radProjectModel" on this
 * Solution, or builds one with the no-arg constructor. Repeated reads therefore give the same
 * instance for a given Solution.
 */
val Solution.radProjectModel get() = getOrCreateExtension("radProjectModel", ::RadProjectModel)
