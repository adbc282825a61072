/*
 * Defines a diagnostics extension attached to a Solution that groups a memory-usage indicator, a
 * string-keyed map of special paths, a boolean flag, three request/response calls and one signal.
 * The extension property at the end creates it on demand through getOrCreateExtension under the
 * key diagnosticsModel, using the no-arg constructor. The companion registers no serializers of
 * its own and holds a constant hash that each instance reports. The init blocks configure some
 * children and then register all seven in bindableChildren, and print and deepClone walk that same
 * set.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * The constructor is private, so only the no-arg constructor and deepClone create instances.
 * memoryUsageIndicator is a public child passed in directly rather than wrapped behind a private
 * field.
 */
class DiagnosticsModel private constructor(
    val memoryUsageIndicator: RdMemoryUsageIndicator,
    private val _specialPaths: RdMap<String, RdSpecialPath>,
    private val _backendDocumentAssertEnabled: RdProperty<Boolean>,
    private val _getGeneralInfo: RdCall<Unit, String>,
    private val _canRunRiderOnMachineWideNetCore: RdCall<Unit, Boolean>,
    private val _getCurrentMemoryUsage: RdCall<Boolean, RdMemoryUsageState>,
    private val _notifyAboutUnsupportedNetSdk: RdSignal<RdNotifyAboutUnsupportedNetSdkArgs>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * This method is empty: each child receives its marshallers through its own constructor
         * instead.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * This constant is what the instance returns from its serializationHash override below.
         */
        const val serializationHash = 999792580615456662L
        
    }
    /**
     * Both overrides point back at the companion, so every instance reports the same owner and
     * hash.
     */
    override val serializersOwner: ISerializersOwner get() = DiagnosticsModel
    override val serializationHash: Long get() = DiagnosticsModel.serializationHash
    
    //fields
    val specialPaths: IMutableViewableMap<String, RdSpecialPath> get() = _specialPaths
    val backendDocumentAssertEnabled: IProperty<Boolean> get() = _backendDocumentAssertEnabled
    /**
     * The three calls are exposed as RdCall itself rather than an interface. getGeneralInfo takes
     * Unit and returns a String, canRunRiderOnMachineWideNetCore takes Unit and returns a Boolean,
     * and getCurrentMemoryUsage takes a Boolean and returns an RdMemoryUsageState.
     */
    val getGeneralInfo: RdCall<Unit, String> get() = _getGeneralInfo
    val canRunRiderOnMachineWideNetCore: RdCall<Unit, Boolean> get() = _canRunRiderOnMachineWideNetCore
    val getCurrentMemoryUsage: RdCall<Boolean, RdMemoryUsageState> get() = _getCurrentMemoryUsage
    val notifyAboutUnsupportedNetSdk: ISignal<RdNotifyAboutUnsupportedNetSdkArgs> get() = _notifyAboutUnsupportedNetSdk
    /**
     * backendDocumentAssertEnabled starts as false. The map uses String keys and RdSpecialPath
     * values, and each call gets one marshaller for its argument and one for its result.
     */
    constructor() : this(
        RdMemoryUsageIndicator(),
        RdMap<String, RdSpecialPath>(FrameworkMarshallers.String, RdSpecialPath),
        RdProperty<Boolean>(false, FrameworkMarshallers.Bool),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall<Unit, Boolean>(FrameworkMarshallers.Void, FrameworkMarshallers.Bool),
        RdCall<Boolean, RdMemoryUsageState>(FrameworkMarshallers.Bool, RdMemoryUsageState),
        RdSignal<RdNotifyAboutUnsupportedNetSdkArgs>(RdNotifyAboutUnsupportedNetSdkArgs)
    )
    
    /**
     * async is set on getGeneralInfo and getCurrentMemoryUsage only.
     * canRunRiderOnMachineWideNetCore is left with its default.
     */
    init {
        _backendDocumentAssertEnabled.optimizeNested = true
        _getGeneralInfo.async = true
        _getCurrentMemoryUsage.async = true
    }
    
    init {
        // memoryUsageIndicator is registered first, ahead of the private children, and all seven
        // are registered under their field names.
        bindableChildren.add("memoryUsageIndicator" to memoryUsageIndicator)
        bindableChildren.add("specialPaths" to _specialPaths)
        bindableChildren.add("backendDocumentAssertEnabled" to _backendDocumentAssertEnabled)
        bindableChildren.add("getGeneralInfo" to _getGeneralInfo)
        bindableChildren.add("canRunRiderOnMachineWideNetCore" to _canRunRiderOnMachineWideNetCore)
        bindableChildren.add("getCurrentMemoryUsage" to _getCurrentMemoryUsage)
        bindableChildren.add("notifyAboutUnsupportedNetSdk" to _notifyAboutUnsupportedNetSdk)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DiagnosticsModel (")
        printer.indent {
            // The indicator prints itself through its own print method, the same way as the
            // wrapped children.
            print("memoryUsageIndicator = "); memoryUsageIndicator.print(printer); println()
            print("specialPaths = "); _specialPaths.print(printer); println()
            print("backendDocumentAssertEnabled = "); _backendDocumentAssertEnabled.print(printer); println()
            print("getGeneralInfo = "); _getGeneralInfo.print(printer); println()
            print("canRunRiderOnMachineWideNetCore = "); _canRunRiderOnMachineWideNetCore.print(printer); println()
            print("getCurrentMemoryUsage = "); _getCurrentMemoryUsage.print(printer); println()
            print("notifyAboutUnsupportedNetSdk = "); _notifyAboutUnsupportedNetSdk.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DiagnosticsModel   {
        // Every child, including memoryUsageIndicator, is deep-cloned into a new instance through
        // the private constructor.
        return DiagnosticsModel(
            memoryUsageIndicator.deepClonePolymorphic(),
            _specialPaths.deepClonePolymorphic(),
            _backendDocumentAssertEnabled.deepClonePolymorphic(),
            _getGeneralInfo.deepClonePolymorphic(),
            _canRunRiderOnMachineWideNetCore.deepClonePolymorphic(),
            _getCurrentMemoryUsage.deepClonePolymorphic(),
            _notifyAboutUnsupportedNetSdk.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}

/**
 * Repeated access on the same Solution goes through getOrCreateExtension with the same key, and
 * ::DiagnosticsModel supplies the constructor used when an instance has to be created.
 */
val com.jetbrains.rd.ide.model.Solution.diagnosticsModel: DiagnosticsModel get() = getOrCreateExtension("diagnosticsModel", ::DiagnosticsModel)
