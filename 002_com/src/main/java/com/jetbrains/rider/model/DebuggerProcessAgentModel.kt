/*
 * Declares an rd protocol extension through which the IDE talks to a debugger process agent. It
 * has two async calls (a boolean request answered with a process listing, and a ProcessInfo
 * answered with its runtimes), an optional list of trace category strings, boolean ping and pong
 * heartbeat signals, and a string error-log signal. The companion registers lazy marshallers for
 * the process and runtime types. create registers the root serializers on the protocol before it
 * builds the model. The init blocks mark every member async and list them as named bindable
 * children for RdExtBase to bind.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.LazyCompanionMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IAsyncSource
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter

class DebuggerProcessAgentModel private constructor(
    private val _calculateProcesses: RdCall<Boolean, CalculateProcessesResult>,
    private val _calculateRuntimes: RdCall<ProcessInfo, List<ProcessRuntimeInformation>>,
    private val _traceCategories: RdOptionalProperty<List<String>>,
    private val _heartbeatPing: RdSignal<Boolean>,
    private val _heartbeatPong: RdSignal<Boolean>,
    private val _logError: RdSignal<String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            // The companion's class loader is used to resolve the marshaller class names lazily,
            // on first use rather than at registration.
            val classLoader = javaClass.classLoader
            // Each RdId is paired with exactly one fully qualified class name. Changing either
            // side of a pair breaks decoding of that type on the wire.
            serializers.register(LazyCompanionMarshaller(RdId(2683879548751116248), classLoader, "com.jetbrains.rider.model.DesktopClrRuntime", null))
            serializers.register(LazyCompanionMarshaller(RdId(5054685241172771538), classLoader, "com.jetbrains.rider.model.GenericCoreClrRuntime", null))
            serializers.register(LazyCompanionMarshaller(RdId(-8572350704985788087), classLoader, "com.jetbrains.rider.model.UwpCoreClrRuntime", null))
            serializers.register(LazyCompanionMarshaller(RdId(548904185333392738), classLoader, "com.jetbrains.rider.model.MonoRuntime", null))
            serializers.register(LazyCompanionMarshaller(RdId(3272036155222418575), classLoader, "com.jetbrains.rider.model.InaccessibleProcessInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-870846723683449127), classLoader, "com.jetbrains.rider.model.GenericProcessInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3865786015111279955), classLoader, "com.jetbrains.rider.model.WindowsProcessInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-3404138063398249273), classLoader, "com.jetbrains.rider.model.CalculateProcessesResult", null))
            serializers.register(LazyCompanionMarshaller(RdId(551442928609138090), classLoader, "com.jetbrains.rider.model.ProcessInfo", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6737112099240249061), classLoader, "com.jetbrains.rider.model.ProcessRuntimeInformation_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-4215110210676009548), classLoader, "com.jetbrains.rider.model.RdProcessInfoBase_Unknown", null))
            serializers.register(LazyCompanionMarshaller(RdId(-6488210228738232779), classLoader, "com.jetbrains.rider.model.GenericProcessInfoBase_Unknown", null))
        }
        
        
        /**
         * Exposed to Java as internalCreateModel and only forwards to create, so both entry points
         * behave the same.
         */
        @JvmStatic
        @JvmName("internalCreateModel")
        @Deprecated("Use create instead", ReplaceWith("create(lifetime, protocol)"))
        internal fun createModel(lifetime: Lifetime, protocol: IProtocol): DebuggerProcessAgentModel  {
            return create(lifetime, protocol)
        }
        
        @JvmStatic
        @Deprecated("Use protocol.debuggerProcessAgentModel or revise the extension scope instead", ReplaceWith("protocol.debuggerProcessAgentModel"))
        fun create(lifetime: Lifetime, protocol: IProtocol): DebuggerProcessAgentModel  {
            // The root's serializers go onto the protocol before construction, so the polymorphic
            // process and runtime types can be resolved once members start exchanging values.
            DebuggerProcessAgentRoot.register(protocol.serializers)
            
            return DebuggerProcessAgentModel()
        }
        
        
        
        
        /**
         * Each list element is written with its concrete type's id, so the runtime subclasses
         * registered above can be decoded inside the calculateRuntimes reply.
         */
        private val __ProcessRuntimeInformationListSerializer = AbstractPolymorphic(ProcessRuntimeInformation).list()
        private val __StringListSerializer = FrameworkMarshallers.String.list()
        /**
         * A constant fingerprint of this model's shape, returned through the serializationHash
         * override below.
         */
        const val serializationHash = 7622743716672407905L
        
    }
    /**
     * Points the extension base at the companion, so registerSerializersCore runs for this model.
     */
    override val serializersOwner: ISerializersOwner get() = DebuggerProcessAgentModel
    override val serializationHash: Long get() = DebuggerProcessAgentModel.serializationHash
    
    //fields
    val calculateProcesses: IRdCall<Boolean, CalculateProcessesResult> get() = _calculateProcesses
    val calculateRuntimes: IRdCall<ProcessInfo, List<ProcessRuntimeInformation>> get() = _calculateRuntimes
    val traceCategories: IOptProperty<List<String>> get() = _traceCategories
    val heartbeatPing: IAsyncSignal<Boolean> get() = _heartbeatPing
    val heartbeatPong: IAsyncSource<Boolean> get() = _heartbeatPong
    val logError: IAsyncSource<String> get() = _logError
    //initializer
    init {
        // Set during construction, before any binding. The property's value is a plain list of
        // strings with no bindable parts of its own.
        _traceCategories.optimizeNested = true
    }
    
    init {
        // Every member is marked async, so its calls and signals can be fired and handled off the
        // protocol's scheduler thread.
        _calculateProcesses.async = true
        _calculateRuntimes.async = true
        _traceCategories.async = true
        _heartbeatPing.async = true
        _heartbeatPong.async = true
        _logError.async = true
    }
    
    init {
        // These names identify each child when the extension binds, so they must match the member
        // names used by the peer.
        bindableChildren.add("calculateProcesses" to _calculateProcesses)
        bindableChildren.add("calculateRuntimes" to _calculateRuntimes)
        bindableChildren.add("traceCategories" to _traceCategories)
        bindableChildren.add("heartbeatPing" to _heartbeatPing)
        bindableChildren.add("heartbeatPong" to _heartbeatPong)
        bindableChildren.add("logError" to _logError)
    }
    
    //secondary constructor
    private constructor() : this(
        RdCall<Boolean, CalculateProcessesResult>(FrameworkMarshallers.Bool, CalculateProcessesResult),
        RdCall<ProcessInfo, List<ProcessRuntimeInformation>>(ProcessInfo, __ProcessRuntimeInformationListSerializer),
        RdOptionalProperty<List<String>>(__StringListSerializer),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<String>(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the private members directly, so the output shows their rd state rather than the
        // public interface views.
        printer.println("DebuggerProcessAgentModel (")
        printer.indent {
            print("calculateProcesses = "); _calculateProcesses.print(printer); println()
            print("calculateRuntimes = "); _calculateRuntimes.print(printer); println()
            print("traceCategories = "); _traceCategories.print(printer); println()
            print("heartbeatPing = "); _heartbeatPing.print(printer); println()
            print("heartbeatPong = "); _heartbeatPong.print(printer); println()
            print("logError = "); _logError.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DebuggerProcessAgentModel   {
        // Each member is cloned and passed to the primary constructor, so the init blocks run
        // again and reapply the async flags and bindableChildren on the copy.
        return DebuggerProcessAgentModel(
            _calculateProcesses.deepClonePolymorphic(),
            _calculateRuntimes.deepClonePolymorphic(),
            _traceCategories.deepClonePolymorphic(),
            _heartbeatPing.deepClonePolymorphic(),
            _heartbeatPong.deepClonePolymorphic(),
            _logError.deepClonePolymorphic()
        )
    }
    /**
     * Default threading is used, so the extension gets no dedicated threading mode.
     */
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
