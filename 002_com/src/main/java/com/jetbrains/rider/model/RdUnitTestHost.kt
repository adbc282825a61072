/*
 * Declares a remote-protocol extension that groups the unit-test model shared with a peer: a tree
 * descriptor, an exploration flag, maps of sessions and debug sessions keyed by UUID, several
 * option objects and three calls. The public no-argument constructor builds fresh members with
 * their marshallers and hands them to the private one. The init blocks then set per-member flags
 * and register every member as a named bindable child. The getters, print and deepClone all work
 * over the same set of members.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializers
import com.jetbrains.rd.framework.base.ISerializersOwner
import com.jetbrains.rd.framework.base.RdExtBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import java.util.UUID

/**
 * Members arrive through this private constructor so that both the no-argument constructor and
 * deepClone can supply them; properties, maps and calls are stored privately and exposed through
 * the narrower interface getters below.
 */
class RdUnitTestHost private constructor(
    val explorerDescriptor: RdUnitTestTreeDescriptor,
    private val _explorationIsInProgress: RdOptionalProperty<Boolean>,
    private val _sessions: RdMap<UUID, RdUnitTestSession>,
    val sessionManager: RdUnitTestSessionManager,
    private val _debugSessions: RdMap<UUID, RdUnitTestDebuggerSessionBase>,
    val continuousTestingProperties: RdContinuousTestingProperties,
    val additionalLaunchOptions: RdUnitTestAdditionalLaunchOptions,
    val globalOptions: RdUnitTestGlobalOptions,
    private val _waitForDiscovering: RdCall<Unit, Unit>,
    private val _isUnitTestProject: RdCall<IsUnitTestProjectRequest, Boolean>,
    private val _createSession: RdCall<RdUnitTestCriterion, UUID>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers no extra serializers; member values are handled by the marshallers passed in
         * the no-argument constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        
        /**
         * Fixed constant returned through serializationHash; it is not computed from any field at
         * run time.
         */
        const val serializationHash = 3069477080429675884L
        
    }
    /**
     * Both overrides point at the companion, so every instance reports the same owner and hash.
     */
    override val serializersOwner: ISerializersOwner get() = RdUnitTestHost
    override val serializationHash: Long get() = RdUnitTestHost.serializationHash
    
    //fields
    val explorationIsInProgress: IOptProperty<Boolean> get() = _explorationIsInProgress
    /**
     * Exposed as a mutable viewable map, so callers may add or remove sessions by UUID key and
     * subscribe to those changes.
     */
    val sessions: IMutableViewableMap<UUID, RdUnitTestSession> get() = _sessions
    val debugSessions: IMutableViewableMap<UUID, RdUnitTestDebuggerSessionBase> get() = _debugSessions
    val waitForDiscovering: RdCall<Unit, Unit> get() = _waitForDiscovering
    val isUnitTestProject: RdCall<IsUnitTestProjectRequest, Boolean> get() = _isUnitTestProject
    val createSession: RdCall<RdUnitTestCriterion, UUID> get() = _createSession
    //initializer
    init {
        // These flags are set in the first init block, before the second one registers the members
        // as children; init blocks run in source order after the constructor parameters are
        // stored. Only isUnitTestProject and createSession are marked async, and
        // waitForDiscovering keeps its default.
        _explorationIsInProgress.optimizeNested = true
        _isUnitTestProject.async = true
        _createSession.async = true
    }
    
    init {
        // Each string name becomes part of the child's identity when the extension binds, so a
        // peer must use the same names; adding a member means adding it here as well as to both
        // constructors, print and deepClone.
        bindableChildren.add("explorerDescriptor" to explorerDescriptor)
        bindableChildren.add("explorationIsInProgress" to _explorationIsInProgress)
        bindableChildren.add("sessions" to _sessions)
        bindableChildren.add("sessionManager" to sessionManager)
        bindableChildren.add("debugSessions" to _debugSessions)
        bindableChildren.add("continuousTestingProperties" to continuousTestingProperties)
        bindableChildren.add("additionalLaunchOptions" to additionalLaunchOptions)
        bindableChildren.add("globalOptions" to globalOptions)
        bindableChildren.add("waitForDiscovering" to _waitForDiscovering)
        bindableChildren.add("isUnitTestProject" to _isUnitTestProject)
        bindableChildren.add("createSession" to _createSession)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdUnitTestTreeDescriptor(),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdMap<UUID, RdUnitTestSession>(FrameworkMarshallers.Guid, RdUnitTestSession),
        RdUnitTestSessionManager(),
        RdMap<UUID, RdUnitTestDebuggerSessionBase>(FrameworkMarshallers.Guid, AbstractPolymorphic(RdUnitTestDebuggerSessionBase)),
        RdContinuousTestingProperties(),
        RdUnitTestAdditionalLaunchOptions(),
        RdUnitTestGlobalOptions(),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall<IsUnitTestProjectRequest, Boolean>(IsUnitTestProjectRequest, FrameworkMarshallers.Bool),
        RdCall<RdUnitTestCriterion, UUID>(AbstractPolymorphic(RdUnitTestCriterion), FrameworkMarshallers.Guid)
    )
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the type name, then each member on its own indented line in the order the members
        // are declared; the closing parenthesis is printed without a trailing newline.
        printer.println("RdUnitTestHost (")
        printer.indent {
            print("explorerDescriptor = "); explorerDescriptor.print(printer); println()
            print("explorationIsInProgress = "); _explorationIsInProgress.print(printer); println()
            print("sessions = "); _sessions.print(printer); println()
            print("sessionManager = "); sessionManager.print(printer); println()
            print("debugSessions = "); _debugSessions.print(printer); println()
            print("continuousTestingProperties = "); continuousTestingProperties.print(printer); println()
            print("additionalLaunchOptions = "); additionalLaunchOptions.print(printer); println()
            print("globalOptions = "); globalOptions.print(printer); println()
            print("waitForDiscovering = "); _waitForDiscovering.print(printer); println()
            print("isUnitTestProject = "); _isUnitTestProject.print(printer); println()
            print("createSession = "); _createSession.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdUnitTestHost   {
        // Clones each member with deepClonePolymorphic and passes the copies positionally to the
        // private constructor, so the argument order must match the parameter list. The init
        // blocks then run again on the copy, reapplying the flags and registering the cloned
        // children.
        return RdUnitTestHost(
            explorerDescriptor.deepClonePolymorphic(),
            _explorationIsInProgress.deepClonePolymorphic(),
            _sessions.deepClonePolymorphic(),
            sessionManager.deepClonePolymorphic(),
            _debugSessions.deepClonePolymorphic(),
            continuousTestingProperties.deepClonePolymorphic(),
            additionalLaunchOptions.deepClonePolymorphic(),
            globalOptions.deepClonePolymorphic(),
            _waitForDiscovering.deepClonePolymorphic(),
            _isUnitTestProject.deepClonePolymorphic(),
            _createSession.deepClonePolymorphic()
        )
    }
    //threading
    override val extThreading: ExtThreadingKind get() = ExtThreadingKind.Default
}
