/*
 * Tracks the loading stages of a solution as six reactive properties on an extension of Solution.
 * startupKind and solutionLoadingStarted always hold a value, starting at null and false. The
 * other four are optional properties with no value until one is set. The init block sets
 * optimizeNested on each property and then registers each one as a bindable child under its own
 * name. The extension property at the end of the file gets or creates one instance per Solution
 * under a fixed key, using the internal no-argument constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class RiderSolutionLifecycle private constructor(
    private val _startupKind: RdProperty<SolutionStartupKind?>,
    private val _solutionLoadingStarted: RdProperty<Boolean>,
    private val _isProjectModelReady: RdOptionalProperty<Boolean>,
    private val _sourceGeneratorsStatus: RdOptionalProperty<SourceGeneratorsStatus>,
    private val _solutionBuilderReady: RdOptionalProperty<Boolean>,
    private val _readyForWork: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * The marshaller is wrapped with nullable so that startupKind can hold and carry null,
         * which is its starting value.
         */
        private val __SolutionStartupKindNullableSerializer = SolutionStartupKind.marshaller.nullable()
        
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        const val serializationHash = 3435524776526754406L
    }
    override val serializersOwner: ISerializersOwner get() = RiderSolutionLifecycle
    
    /**
     * This returns the same value as the companion constant, so neither should change without the
     * other.
     */
    override val serializationHash: Long get() = 3435524776526754406L
    
    //fields
    val startupKind: IProperty<SolutionStartupKind?> get() = _startupKind
    /**
     * These two are plain IProperty values that are never unset, and solutionLoadingStarted begins
     * at false.
     */
    val solutionLoadingStarted: IProperty<Boolean> get() = _solutionLoadingStarted
    /**
     * This one and the three after it are IOptProperty, which may hold no value yet, so readers
     * must handle the unset case instead of assuming a default.
     */
    val isProjectModelReady: IOptProperty<Boolean> get() = _isProjectModelReady
    val sourceGeneratorsStatus: IOptProperty<SourceGeneratorsStatus> get() = _sourceGeneratorsStatus
    val solutionBuilderReady: IOptProperty<Boolean> get() = _solutionBuilderReady
    val readyForWork: IOptProperty<Boolean> get() = _readyForWork
    //initializer
    init {
        // All six properties get this flag. A property added to the constructor also needs a line
        // here, a bindableChildren entry, a print line and a deepClone argument.
        _startupKind.optimizeNested = true
        _solutionLoadingStarted.optimizeNested = true
        _isProjectModelReady.optimizeNested = true
        _sourceGeneratorsStatus.optimizeNested = true
        _solutionBuilderReady.optimizeNested = true
        _readyForWork.optimizeNested = true
        
        // Each name string is the key the property is registered under, and it matches the label
        // used in print.
        bindableChildren.add("startupKind" to _startupKind)
        bindableChildren.add("solutionLoadingStarted" to _solutionLoadingStarted)
        bindableChildren.add("isProjectModelReady" to _isProjectModelReady)
        bindableChildren.add("sourceGeneratorsStatus" to _sourceGeneratorsStatus)
        bindableChildren.add("solutionBuilderReady" to _solutionBuilderReady)
        bindableChildren.add("readyForWork" to _readyForWork)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdProperty<SolutionStartupKind?>(null, __SolutionStartupKindNullableSerializer),
        RdProperty<Boolean>(false, FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<SourceGeneratorsStatus>(SourceGeneratorsStatus.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderSolutionLifecycle (")
        printer.indent {
            print("startupKind = "); _startupKind.print(printer); println()
            print("solutionLoadingStarted = "); _solutionLoadingStarted.print(printer); println()
            print("isProjectModelReady = "); _isProjectModelReady.print(printer); println()
            print("sourceGeneratorsStatus = "); _sourceGeneratorsStatus.print(printer); println()
            print("solutionBuilderReady = "); _solutionBuilderReady.print(printer); println()
            print("readyForWork = "); _readyForWork.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RiderSolutionLifecycle   {
        // The arguments are positional and must follow the primary constructor's parameter order,
        // or values would land in the wrong properties.
        return RiderSolutionLifecycle(
            _startupKind.deepClonePolymorphic(),
            _solutionLoadingStarted.deepClonePolymorphic(),
            _isProjectModelReady.deepClonePolymorphic(),
            _sourceGeneratorsStatus.deepClonePolymorphic(),
            _solutionBuilderReady.deepClonePolymorphic(),
            _readyForWork.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}

/**
 * The reference resolves to the internal no-argument constructor, so on first access the extension
 * is created with its defaults under the key "riderSolutionLifecycle". Later accesses with that
 * key get the same instance back.
 */
val Solution.riderSolutionLifecycle: RiderSolutionLifecycle get() = getOrCreateExtension("riderSolutionLifecycle", ::RiderSolutionLifecycle)
