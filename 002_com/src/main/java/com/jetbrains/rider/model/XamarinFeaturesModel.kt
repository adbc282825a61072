/*
 * Defines an rd protocol extension that groups a nested XCodeModel, two nullable reactive
 * properties and five remote calls for Apple devices, code signing, Mac agent and SDK information,
 * and launchable activities. The public no-argument constructor creates every member with its
 * marshaller. The private constructor takes ready-made members, so deepClone can hand over copies.
 * In both cases init sets flags on the members and registers each of them under a fixed name as a
 * bindable child, so they are bound along with the extension. Callers reach the members through
 * read-only accessors, and serializer ownership and the serialization hash come from the companion
 * object.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class XamarinFeaturesModel private constructor(
    val xCodeModel: XCodeModel,
    private val _currentAppleDevice: RdProperty<RdAppleDevice?>,
    private val _currentRunConfiguration: RdProperty<RdRunConfiguration?>,
    private val _validateCodeSignKey: RdCall<kotlin.Int, RdValidateCodeSignKeyResult>,
    private val _getMacAgentAssembly: RdCall<Unit, List<String>>,
    private val _getBuildAgentVersion: RdCall<Unit, String>,
    private val _getXamarinSdksInfo: RdCall<Unit, List<XamarinSdkInfoModel>>,
    private val _getLaunchableActivities: RdCall<String, List<LaunchableActivityModel>>
) : RdExtBase() {
    //constructor
    init {
        // These flags are set in init, before any binding, so they hold from the first bind; only
        // the three calls that take Unit are marked async, while validateCodeSignKey and
        // getLaunchableActivities keep the default.
        _currentAppleDevice.optimizeNested = true
        _currentRunConfiguration.optimizeNested = true
        _getMacAgentAssembly.async = true
        _getBuildAgentVersion.async = true
        _getXamarinSdksInfo.async = true
        // Each string is the name its child is registered under when the extension binds; the
        // eight entries match the eight constructor members one to one.
        bindableChildren.add("xCodeModel" to xCodeModel)
        bindableChildren.add("currentAppleDevice" to _currentAppleDevice)
        bindableChildren.add("currentRunConfiguration" to _currentRunConfiguration)
        bindableChildren.add("validateCodeSignKey" to _validateCodeSignKey)
        bindableChildren.add("getMacAgentAssembly" to _getMacAgentAssembly)
        bindableChildren.add("getBuildAgentVersion" to _getBuildAgentVersion)
        bindableChildren.add("getXamarinSdksInfo" to _getXamarinSdksInfo)
        bindableChildren.add("getLaunchableActivities" to _getLaunchableActivities)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        XCodeModel(),
        RdProperty<RdAppleDevice?>(null, __RdAppleDeviceNullableSerializer),
        RdProperty<RdRunConfiguration?>(null, __RdRunConfigurationNullableSerializer),
        RdCall<kotlin.Int, RdValidateCodeSignKeyResult>(FrameworkMarshallers.Int, RdValidateCodeSignKeyResult),
        RdCall<Unit, List<String>>(FrameworkMarshallers.Void, __StringListSerializer),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, List<XamarinSdkInfoModel>>(FrameworkMarshallers.Void, __XamarinSdkInfoModelListSerializer),
        RdCall<String, List<LaunchableActivityModel>>(FrameworkMarshallers.String, __LaunchableActivityModelListSerializer)
    )
    
    //public API
    val currentAppleDevice: IProperty<RdAppleDevice?> get() = _currentAppleDevice
    /**
     * The properties are exposed as IProperty rather than RdProperty, while the calls are exposed
     * as their RdCall, so callers can start a call by its typed request: Int for
     * validateCodeSignKey, String for getLaunchableActivities, and Unit for the rest.
     */
    val currentRunConfiguration: IProperty<RdRunConfiguration?> get() = _currentRunConfiguration
    val validateCodeSignKey: RdCall<kotlin.Int, RdValidateCodeSignKeyResult> get() = _validateCodeSignKey
    val getMacAgentAssembly: RdCall<Unit, List<String>> get() = _getMacAgentAssembly
    val getBuildAgentVersion: RdCall<Unit, String> get() = _getBuildAgentVersion
    val getXamarinSdksInfo: RdCall<Unit, List<XamarinSdkInfoModel>> get() = _getXamarinSdksInfo
    val getLaunchableActivities: RdCall<String, List<LaunchableActivityModel>> get() = _getLaunchableActivities
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Nothing is registered here because every member receives its marshaller directly in the
         * constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        /**
         * The wrapper marshallers are built once in the companion and shared by every instance:
         * nullable() lets the properties hold null, which is their starting value, and list()
         * handles the list results.
         */
        private val __RdAppleDeviceNullableSerializer = RdAppleDevice.nullable()
        private val __RdRunConfigurationNullableSerializer = RdRunConfiguration.nullable()
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        private val __XamarinSdkInfoModelListSerializer = XamarinSdkInfoModel.list()
        private val __LaunchableActivityModelListSerializer = LaunchableActivityModel.list()
        
        /**
         * The constant is only passed through by the serializationHash override below; its value
         * is not interpreted anywhere in this class.
         */
        const val serializationHash = -8047118366931899660L
        
    }
    /**
     * Both overrides return companion values, so every instance reports the same serializers owner
     * and the same hash.
     */
    override val serializersOwner: ISerializersOwner get() = XamarinFeaturesModel
    override val serializationHash: Long get() = XamarinFeaturesModel.serializationHash
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("XamarinFeaturesModel (")
        printer.indent {
            // The nested model and each member print themselves at the current indent, under the
            // same names they were registered with in init.
            print("xCodeModel = "); xCodeModel.print(printer); println()
            print("currentAppleDevice = "); _currentAppleDevice.print(printer); println()
            print("currentRunConfiguration = "); _currentRunConfiguration.print(printer); println()
            print("validateCodeSignKey = "); _validateCodeSignKey.print(printer); println()
            print("getMacAgentAssembly = "); _getMacAgentAssembly.print(printer); println()
            print("getBuildAgentVersion = "); _getBuildAgentVersion.print(printer); println()
            print("getXamarinSdksInfo = "); _getXamarinSdksInfo.print(printer); println()
            print("getLaunchableActivities = "); _getLaunchableActivities.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): XamarinFeaturesModel   {
        // Each member is copied with deepClonePolymorphic and passed to the private constructor,
        // whose init sets the flags again and registers the copies as children of the new
        // instance.
        return XamarinFeaturesModel(
            xCodeModel.deepClonePolymorphic(),
            _currentAppleDevice.deepClonePolymorphic(),
            _currentRunConfiguration.deepClonePolymorphic(),
            _validateCodeSignKey.deepClonePolymorphic(),
            _getMacAgentAssembly.deepClonePolymorphic(),
            _getBuildAgentVersion.deepClonePolymorphic(),
            _getXamarinSdksInfo.deepClonePolymorphic(),
            _getLaunchableActivities.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
