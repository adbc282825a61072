/*
 * Defines an RdExtBase extension model for Unreal projects with seven optional properties that
 * describe the solution and the IDE state, plus six RdCall endpoints. Three calls add a module,
 * plugin or class and return an AddUnrealInfoResult; the other three take an Int and return the
 * data for the matching add dialog. The public no-argument constructor builds every property and
 * call with its marshallers. The init block then sets flags on the properties and registers all
 * thirteen members as bindable children, so they bind together with the extension. The companion
 * registers no serializers of its own and supplies the serialization hash that the extension
 * reports.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class UnrealModel private constructor(
	private val _isUnrealSolution: RdOptionalProperty<Boolean>,
	private val _isUProjectModel: RdOptionalProperty<Boolean>,
	private val _presentableUnrealVersion: RdOptionalProperty<String>,
	private val _unrealEngineLocation: RdOptionalProperty<String>,
	private val _isInitialBackgroundIndexingCompleted: RdOptionalProperty<Boolean>,
	private val _isUbtInProgress: RdOptionalProperty<Boolean>,
	private val _isInDumbMode: RdOptionalProperty<Boolean>,
	private val _addModule: RdCall<AddUnrealModuleInfo, AddUnrealInfoResult>,
	private val _addPlugin: RdCall<AddUnrealPluginInfo, AddUnrealInfoResult>,
	private val _addClass: RdCall<AddUnrealClassInfo, AddUnrealInfoResult>,
	private val _getAddModuleDialogData: RdCall<Int, AddUnrealModuleDialogSourceData>,
	private val _getAddPluginDialogData: RdCall<Int, AddUnrealPluginData>,
	private val _getAddClassDialogData: RdCall<Int, AddUnrealClassData>
) : RdExtBase() {
	//companion
	
	companion object : ISerializersOwner {
		
		/**
		 * The body is empty, so nothing is added to the registry here; the values travel through
		 * the marshallers given to each property and call in the secondary constructor.
		 */
		override fun registerSerializersCore(serializers: ISerializers)  {
		}
		
		
		
		/**
		 * Constant returned by the serializationHash override below; that override and
		 * serializersOwner both resolve to this companion object.
		 */
		const val serializationHash = 4676494528678172255L
		
	}
	override val serializersOwner: ISerializersOwner get() = UnrealModel
	override val serializationHash: Long get() = UnrealModel.serializationHash
	
	//fields
	val isUnrealSolution: IOptProperty<Boolean> get() = _isUnrealSolution
	/**
	 * Like isUnrealSolution, these are exposed only as read-only IOptProperty views, and each may
	 * hold no value until one is set, so readers must handle the unset case.
	 */
	val isUProjectModel: IOptProperty<Boolean> get() = _isUProjectModel
	val presentableUnrealVersion: IOptProperty<String> get() = _presentableUnrealVersion
	val unrealEngineLocation: IOptProperty<String> get() = _unrealEngineLocation
	val isInitialBackgroundIndexingCompleted: IOptProperty<Boolean> get() = _isInitialBackgroundIndexingCompleted
	val isUbtInProgress: IOptProperty<Boolean> get() = _isUbtInProgress
	val isInDumbMode: IOptProperty<Boolean> get() = _isInDumbMode
	/**
	 * The calls are exposed as RdCall itself rather than a narrower interface, so holders of the
	 * model can both start requests and set their handlers through these getters.
	 */
	val addModule: RdCall<AddUnrealModuleInfo, AddUnrealInfoResult> get() = _addModule
	val addPlugin: RdCall<AddUnrealPluginInfo, AddUnrealInfoResult> get() = _addPlugin
	val addClass: RdCall<AddUnrealClassInfo, AddUnrealInfoResult> get() = _addClass
	/**
	 * These three requests take an Int, marshalled with FrameworkMarshallers.Int, and each answers
	 * with the data for its own add dialog.
	 */
	val getAddModuleDialogData: RdCall<Int, AddUnrealModuleDialogSourceData> get() = _getAddModuleDialogData
	val getAddPluginDialogData: RdCall<Int, AddUnrealPluginData> get() = _getAddPluginDialogData
	val getAddClassDialogData: RdCall<Int, AddUnrealClassData> get() = _getAddClassDialogData
	//initializer
	init {
		// Only isUnrealSolution is marked async; the other six properties keep the base default
		// for that flag.
		_isUnrealSolution.async = true
		// optimizeNested is set on all seven properties and on none of the six calls.
		_isUnrealSolution.optimizeNested = true
		_isUProjectModel.optimizeNested = true
		_presentableUnrealVersion.optimizeNested = true
		_unrealEngineLocation.optimizeNested = true
		_isInitialBackgroundIndexingCompleted.optimizeNested = true
		_isUbtInProgress.optimizeNested = true
		_isInDumbMode.optimizeNested = true
		// Registering each child here is what makes it bind and unbind along with the extension; a
		// member left out of this list would not be bound. The name string is the one shown for
		// that child.
		bindableChildren.add("isUnrealSolution" to _isUnrealSolution)
		bindableChildren.add("isUProjectModel" to _isUProjectModel)
		bindableChildren.add("presentableUnrealVersion" to _presentableUnrealVersion)
		bindableChildren.add("unrealEngineLocation" to _unrealEngineLocation)
		bindableChildren.add("isInitialBackgroundIndexingCompleted" to _isInitialBackgroundIndexingCompleted)
		bindableChildren.add("isUbtInProgress" to _isUbtInProgress)
		bindableChildren.add("isInDumbMode" to _isInDumbMode)
		bindableChildren.add("addModule" to _addModule)
		bindableChildren.add("addPlugin" to _addPlugin)
		bindableChildren.add("addClass" to _addClass)
		bindableChildren.add("getAddModuleDialogData" to _getAddModuleDialogData)
		bindableChildren.add("getAddPluginDialogData" to _getAddPluginDialogData)
		bindableChildren.add("getAddClassDialogData" to _getAddClassDialogData)
	}
	//secondary constructor
	constructor(
	) : this(
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.String),
		RdOptionalProperty(FrameworkMarshallers.String),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdCall<AddUnrealModuleInfo, AddUnrealInfoResult>(AddUnrealModuleInfo, AddUnrealInfoResult),
		RdCall<AddUnrealPluginInfo, AddUnrealInfoResult>(AddUnrealPluginInfo, AddUnrealInfoResult),
		RdCall<AddUnrealClassInfo, AddUnrealInfoResult>(AddUnrealClassInfo, AddUnrealInfoResult),
		RdCall<Int, AddUnrealModuleDialogSourceData>(FrameworkMarshallers.Int, AddUnrealModuleDialogSourceData),
		RdCall<Int, AddUnrealPluginData>(FrameworkMarshallers.Int, AddUnrealPluginData),
		RdCall<Int, AddUnrealClassData>(FrameworkMarshallers.Int, AddUnrealClassData)
	)
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		// Prints all thirteen children in declaration order, each on its own indented line under
		// its field name, between the opening line and the closing parenthesis.
		printer.println("UnrealModel (")
		printer.indent {
			print("isUnrealSolution = "); _isUnrealSolution.print(printer); println()
			print("isUProjectModel = "); _isUProjectModel.print(printer); println()
			print("presentableUnrealVersion = "); _presentableUnrealVersion.print(printer); println()
			print("unrealEngineLocation = "); _unrealEngineLocation.print(printer); println()
			print("isInitialBackgroundIndexingCompleted = "); _isInitialBackgroundIndexingCompleted.print(printer); println()
			print("isUbtInProgress = "); _isUbtInProgress.print(printer); println()
			print("isInDumbMode = "); _isInDumbMode.print(printer); println()
			print("addModule = "); _addModule.print(printer); println()
			print("addPlugin = "); _addPlugin.print(printer); println()
			print("addClass = "); _addClass.print(printer); println()
			print("getAddModuleDialogData = "); _getAddModuleDialogData.print(printer); println()
			print("getAddPluginDialogData = "); _getAddPluginDialogData.print(printer); println()
			print("getAddClassDialogData = "); _getAddClassDialogData.print(printer); println()
		}
		printer.print(")")
	}
	//deepClone
	override fun deepClone(): UnrealModel   {
		// Each child is deep-cloned and passed by position, so this order must match the primary
		// constructor's parameters. Several neighbours share a type, such as the five Boolean
		// properties or the two String ones, so a swap would still compile but would mix up the
		// values.
		return UnrealModel(
			_isUnrealSolution.deepClonePolymorphic(),
			_isUProjectModel.deepClonePolymorphic(),
			_presentableUnrealVersion.deepClonePolymorphic(),
			_unrealEngineLocation.deepClonePolymorphic(),
			_isInitialBackgroundIndexingCompleted.deepClonePolymorphic(),
			_isUbtInProgress.deepClonePolymorphic(),
			_isInDumbMode.deepClonePolymorphic(),
			_addModule.deepClonePolymorphic(),
			_addPlugin.deepClonePolymorphic(),
			_addClass.deepClonePolymorphic(),
			_getAddModuleDialogData.deepClonePolymorphic(),
			_getAddPluginDialogData.deepClonePolymorphic(),
			_getAddClassDialogData.deepClonePolymorphic()
		)
	}
	//threading
	override val extThreading: ExtThreadingKind get() = ExtThreadingKind.AllowBackgroundCreation
}
