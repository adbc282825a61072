/*
 * Describes a build protocol extension made of reactive properties, signals and calls, which are
 * bound as named children and exposed through narrower interface views. The internal no-argument
 * constructor creates each member with its marshaller, and the init block registers all of them
 * under string keys. deepClone rebuilds the model from clones of every member. Nullable BuildArgs
 * and BuildSession values go through serializers held once in the companion, and print dumps each
 * member's state for diagnostics.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter

/**
 * Private, so instances come only from the internal no-argument constructor or from deepClone,
 * both of which supply all eleven members in this order.
 */
class BuildModel private constructor(
    private val _ready: RdOptionalProperty<Boolean>,
    private val _request: RdProperty<BuildArgs?>,
    private val _buildSession: RdProperty<BuildSession?>,
    private val _cancelCurrentRequest: RdSignal<Unit>,
    private val _requestIsCancelledBeforeExecution: RdSignal<Unit>,
    private val _useReSharperBuild: RdOptionalProperty<Boolean>,
    private val _dumpSolutionBuilderState: RdCall<Unit, String>,
    private val _dumpBuildReasons: RdCall<Unit, String>,
    private val _incrementalBuildInConsistentState: RdOptionalProperty<Boolean>,
    private val _navigateToEvent: RdSignal<RdBuildEventNavigation>,
    private val _showToolWindow: RdSignal<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers nothing, so this model adds no serializers of its own to the shared set.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        /**
         * Created once and reused by every instance, so the request and buildSession properties
         * can hold null as their initial value.
         */
        private val __BuildArgsNullableSerializer = BuildArgs.nullable()
        private val __BuildSessionNullableSerializer = BuildSession.nullable()
        /**
         * Returned by the instance override below; the value itself carries no meaning here beyond
         * identity.
         */
        const val serializationHash = 3487405589665495838L
        
    }
    /**
     * Both overrides point back at the companion, so every instance reports the same owner and the
     * same hash.
     */
    override val serializersOwner: ISerializersOwner get() = BuildModel
    override val serializationHash: Long get() = BuildModel.serializationHash
    
    //fields
    val ready: IOptProperty<Boolean> get() = _ready
    /**
     * Each public accessor returns the private member typed as a reactive interface, so callers
     * see property and signal operations rather than the concrete classes.
     */
    val request: IProperty<BuildArgs?> get() = _request
    val buildSession: IProperty<BuildSession?> get() = _buildSession
    val cancelCurrentRequest: ISignal<Unit> get() = _cancelCurrentRequest
    val requestIsCancelledBeforeExecution: ISignal<Unit> get() = _requestIsCancelledBeforeExecution
    val useReSharperBuild: IOptProperty<Boolean> get() = _useReSharperBuild
    /**
     * The two calls are the exception: they are exposed as RdCall itself, taking no argument and
     * returning a String.
     */
    val dumpSolutionBuilderState: RdCall<Unit, String> get() = _dumpSolutionBuilderState
    val dumpBuildReasons: RdCall<Unit, String> get() = _dumpBuildReasons
    val incrementalBuildInConsistentState: IOptProperty<Boolean> get() = _incrementalBuildInConsistentState
    val navigateToEvent: ISignal<RdBuildEventNavigation> get() = _navigateToEvent
    val showToolWindow: ISignal<Boolean> get() = _showToolWindow
    //initializer
    init {
        // Only the three optional Boolean properties and request get optimizeNested; buildSession,
        // which also holds a nullable model value, keeps its default.
        _ready.optimizeNested = true
        _request.optimizeNested = true
        _useReSharperBuild.optimizeNested = true
        _incrementalBuildInConsistentState.optimizeNested = true
        
        // Adding a member to bindableChildren is what lets the base class bind it together with
        // the model. A member left out of this list would still exist but would not be connected.
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("request" to _request)
        bindableChildren.add("buildSession" to _buildSession)
        bindableChildren.add("cancelCurrentRequest" to _cancelCurrentRequest)
        bindableChildren.add("requestIsCancelledBeforeExecution" to _requestIsCancelledBeforeExecution)
        bindableChildren.add("useReSharperBuild" to _useReSharperBuild)
        bindableChildren.add("dumpSolutionBuilderState" to _dumpSolutionBuilderState)
        bindableChildren.add("dumpBuildReasons" to _dumpBuildReasons)
        bindableChildren.add("incrementalBuildInConsistentState" to _incrementalBuildInConsistentState)
        bindableChildren.add("navigateToEvent" to _navigateToEvent)
        bindableChildren.add("showToolWindow" to _showToolWindow)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty<BuildArgs?>(null, __BuildArgsNullableSerializer),
        RdProperty<BuildSession?>(null, __BuildSessionNullableSerializer),
        RdSignal(FrameworkMarshallers.Void),
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RdBuildEventNavigation),
        RdSignal(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Goes through the private members, so each entry shows that member's own printed form
        // rather than just its current value.
        printer.println("BuildModel (")
        printer.indent {
            print("ready = "); _ready.print(printer); println()
            print("request = "); _request.print(printer); println()
            print("buildSession = "); _buildSession.print(printer); println()
            print("cancelCurrentRequest = "); _cancelCurrentRequest.print(printer); println()
            print("requestIsCancelledBeforeExecution = "); _requestIsCancelledBeforeExecution.print(printer); println()
            print("useReSharperBuild = "); _useReSharperBuild.print(printer); println()
            print("dumpSolutionBuilderState = "); _dumpSolutionBuilderState.print(printer); println()
            print("dumpBuildReasons = "); _dumpBuildReasons.print(printer); println()
            print("incrementalBuildInConsistentState = "); _incrementalBuildInConsistentState.print(printer); println()
            print("navigateToEvent = "); _navigateToEvent.print(printer); println()
            print("showToolWindow = "); _showToolWindow.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BuildModel   {
        // Each member is cloned and passed in the primary constructor's positional order. Swapping
        // two members of the same type, such as the two Unit signals or the three Boolean optional
        // properties, would still compile but would silently exchange their roles.
        return BuildModel(
            _ready.deepClonePolymorphic(),
            _request.deepClonePolymorphic(),
            _buildSession.deepClonePolymorphic(),
            _cancelCurrentRequest.deepClonePolymorphic(),
            _requestIsCancelledBeforeExecution.deepClonePolymorphic(),
            _useReSharperBuild.deepClonePolymorphic(),
            _dumpSolutionBuilderState.deepClonePolymorphic(),
            _dumpBuildReasons.deepClonePolymorphic(),
            _incrementalBuildInConsistentState.deepClonePolymorphic(),
            _navigateToEvent.deepClonePolymorphic(),
            _showToolWindow.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.AllowBackgroundCreation
}
