/*
 * Declares an rd protocol extension that groups nine reactive members: optional properties for a
 * monitoring model and two ready flags, two calls that return a ProcessResult for starting or
 * attaching to a process, three Unit signals, and a nullable Boolean license property. The
 * no-argument constructor creates each member with its serializer, while the primary constructor
 * takes ready-made members so deepClone can pass in copies. Two init blocks run in order: the
 * first sets optimizeNested on the Boolean properties, and the second adds every member to
 * bindableChildren under a name. print and deepClone go through the members in the same order as
 * the constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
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

class DpaRiderModel(
    private val _monitoring: RdOptionalProperty<MonitoringProtocolModel>,
    private val _dpaReady: RdOptionalProperty<Boolean>,
    private val _monitoringReady: RdOptionalProperty<Boolean>,
    private val _processStarting: RdCall<StartingProcessArgs, ProcessResult>,
    private val _processAttach: RdCall<AttachProcessArgs, ProcessResult>,
    private val _installEtwService: RdSignal<Unit>,
    private val _isLicensed: RdProperty<Boolean?>,
    private val _checkLicense: RdSignal<Unit>,
    private val _startTrialLicense: RdSignal<Unit>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers no serializers, because each member gets its serializer directly from the
         * secondary constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Kept in the companion so the secondary constructor can give it to isLicensed, whose
         * value can be true, false or null.
         */
        private val __BoolNullableSerializer = FrameworkMarshallers.Bool.nullable()
        
        /**
         * Fixed constant that the instance-level serializationHash override below returns
         * unchanged.
         */
        const val serializationHash = -8310610356740154256L
        
    }
    /**
     * Points serializer ownership at the companion object, which registers nothing.
     */
    override val serializersOwner: ISerializersOwner get() = DpaRiderModel
    override val serializationHash: Long get() = DpaRiderModel.serializationHash
    
    //fields
    val monitoring: IOptProperty<MonitoringProtocolModel> get() = _monitoring
    val dpaReady: IOptProperty<Boolean> get() = _dpaReady
    val monitoringReady: IOptProperty<Boolean> get() = _monitoringReady
    /**
     * The two calls keep their concrete RdCall type, while the other members are exposed only
     * through read-only reactive interfaces.
     */
    val processStarting: RdCall<StartingProcessArgs, ProcessResult> get() = _processStarting
    val processAttach: RdCall<AttachProcessArgs, ProcessResult> get() = _processAttach
    val installEtwService: ISignal<Unit> get() = _installEtwService
    /**
     * Unlike the optional properties, which start with no value, this property always holds a
     * value and starts at null from the secondary constructor.
     */
    val isLicensed: IProperty<Boolean?> get() = _isLicensed
    val checkLicense: ISignal<Unit> get() = _checkLicense
    val startTrialLicense: ISignal<Unit> get() = _startTrialLicense
    //initializer
    init {
        // Only the properties holding plain Booleans get optimizeNested; monitoring, which holds a
        // model, is left unchanged.
        _dpaReady.optimizeNested = true
        _monitoringReady.optimizeNested = true
        _isLicensed.optimizeNested = true
    }
    
    init {
        // Each member is registered under the same name as its public accessor, in constructor
        // order. A new member needs its own entry here.
        bindableChildren.add("monitoring" to _monitoring)
        bindableChildren.add("dpaReady" to _dpaReady)
        bindableChildren.add("monitoringReady" to _monitoringReady)
        bindableChildren.add("processStarting" to _processStarting)
        bindableChildren.add("processAttach" to _processAttach)
        bindableChildren.add("installEtwService" to _installEtwService)
        bindableChildren.add("isLicensed" to _isLicensed)
        bindableChildren.add("checkLicense" to _checkLicense)
        bindableChildren.add("startTrialLicense" to _startTrialLicense)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty(MonitoringProtocolModel),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdCall(StartingProcessArgs, ProcessResult),
        RdCall(AttachProcessArgs, ProcessResult),
        RdSignal(FrameworkMarshallers.Void),
        RdProperty(null, DpaRiderModel.__BoolNullableSerializer),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the header, then one indented "name = value" line per member, then a closing
        // parenthesis.
        printer.println("DpaRiderModel (")
        printer.indent {
            print("monitoring = "); _monitoring.print(printer); println()
            print("dpaReady = "); _dpaReady.print(printer); println()
            print("monitoringReady = "); _monitoringReady.print(printer); println()
            print("processStarting = "); _processStarting.print(printer); println()
            print("processAttach = "); _processAttach.print(printer); println()
            print("installEtwService = "); _installEtwService.print(printer); println()
            print("isLicensed = "); _isLicensed.print(printer); println()
            print("checkLicense = "); _checkLicense.print(printer); println()
            print("startTrialLicense = "); _startTrialLicense.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DpaRiderModel   {
        // Rebuilds the model through the primary constructor from deep clones of each member. The
        // clones are passed positionally, so any change to the constructor's parameter order must
        // be repeated here.
        return DpaRiderModel(
            _monitoring.deepClonePolymorphic(),
            _dpaReady.deepClonePolymorphic(),
            _monitoringReady.deepClonePolymorphic(),
            _processStarting.deepClonePolymorphic(),
            _processAttach.deepClonePolymorphic(),
            _installEtwService.deepClonePolymorphic(),
            _isLicensed.deepClonePolymorphic(),
            _checkLicense.deepClonePolymorphic(),
            _startTrialLicense.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
