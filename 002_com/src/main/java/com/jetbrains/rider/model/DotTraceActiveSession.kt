/*
 * Models one active profiling session as a reactive rd object: lists of processes, snapshots and
 * error messages, two command signals, a terminate call, optional status flags, and four values
 * fixed at creation. The companion marshaller writes the object's RdId and then every member in
 * one fixed order, and read consumes them in that same order, so the two methods must change
 * together. The public four-argument constructor builds empty reactive parts, read rebuilds them
 * from a buffer, and deepClone copies them. All three paths go through the private constructor, so
 * the init blocks set up the same flags and child registrations each time.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.print
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

/**
 * The primary constructor is private and takes ready-built reactive parts, so only read, the
 * secondary constructor and deepClone can supply them.
 */
class DotTraceActiveSession private constructor(
    private val _sessionProcesses: RdList<RdControllerProcess>,
    private val _sessionSnapshots: RdList<RdControllerSnapshot>,
    private val _sessionCommand: RdSignal<ProfilerCoreCommand>,
    private val _coreCommand: RdSignal<CommandDef>,
    private val _terminateSession: RdCall<Unit, Unit>,
    private val _sessionIsFinished: RdOptionalProperty<Boolean>,
    private val _errorMessages: RdList<RdDotTraceMessage>,
    private val _waitingForText: RdOptionalProperty<String>,
    val apiOrTestMessage: String,
    val enclosingControlId: String,
    val resharperGroupId: String,
    private val _isKillPossible: RdOptionalProperty<Boolean>,
    private val _isDetachAvailable: RdOptionalProperty<Boolean>,
    private val _isDetachPossible: RdOptionalProperty<Boolean>,
    private val _isUnderAPI: RdOptionalProperty<Boolean>,
    val configurationView: ConfigurationView
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<DotTraceActiveSession> {
        override val _type: KClass<DotTraceActiveSession> = DotTraceActiveSession::class
        /**
         * This constant type id is returned for the marshaller on every access; it is not computed
         * from the class.
         */
        override val id: RdId get() = RdId(1279903497255651905L)
        
        /**
         * The suppression covers the cast of withId's result back to DotTraceActiveSession at the
         * end of read.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotTraceActiveSession  {
            // The object's own RdId comes first, mirroring the first step of write, and is
            // reapplied below with withId so the rebuilt object carries the id it was written
            // with.
            val _id = RdId.read(buffer)
            // Each reactive part is read with the element marshaller that the secondary
            // constructor also uses, so a rebuilt object matches a locally created one in
            // structure.
            val _sessionProcesses = RdList.read(ctx, buffer, RdControllerProcess)
            val _sessionSnapshots = RdList.read(ctx, buffer, RdControllerSnapshot)
            val _sessionCommand = RdSignal.read(ctx, buffer, ProfilerCoreCommand.marshaller)
            val _coreCommand = RdSignal.read(ctx, buffer, CommandDef)
            val _terminateSession = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, FrameworkMarshallers.Void)
            val _sessionIsFinished = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _errorMessages = RdList.read(ctx, buffer, RdDotTraceMessage)
            // waitingForText uses the companion's cached String marshaller, the same instance the
            // secondary constructor passes.
            val _waitingForText = RdOptionalProperty.read(ctx, buffer, __StringSerializer)
            // The three strings are read straight from the buffer as plain values, not reactive
            // members, and sit between waitingForText and isKillPossible; write emits them in that
            // same position.
            val apiOrTestMessage = buffer.readString()
            val enclosingControlId = buffer.readString()
            val resharperGroupId = buffer.readString()
            val _isKillPossible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isDetachAvailable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isDetachPossible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isUnderAPI = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // configurationView is read last by its own read function, matching its last place in
            // write.
            val configurationView = ConfigurationView.read(ctx, buffer)
            // Arguments follow the private constructor's parameter order; withId attaches the id
            // read at the start before the object is returned.
            return DotTraceActiveSession(_sessionProcesses, _sessionSnapshots, _sessionCommand, _coreCommand, _terminateSession, _sessionIsFinished, _errorMessages, _waitingForText, apiOrTestMessage, enclosingControlId, resharperGroupId, _isKillPossible, _isDetachAvailable, _isDetachPossible, _isUnderAPI, configurationView).withId(_id) as DotTraceActiveSession
        }
        
        /**
         * The write order is id, eight reactive parts, three strings, four boolean flags, then
         * configurationView. Moving or adding a field here without the same change in read would
         * shift every later value read from the buffer.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotTraceActiveSession)  {
            value.rdid.write(buffer)
            RdList.write(ctx, buffer, value._sessionProcesses)
            RdList.write(ctx, buffer, value._sessionSnapshots)
            RdSignal.write(ctx, buffer, value._sessionCommand)
            RdSignal.write(ctx, buffer, value._coreCommand)
            RdCall.write(ctx, buffer, value._terminateSession)
            RdOptionalProperty.write(ctx, buffer, value._sessionIsFinished)
            RdList.write(ctx, buffer, value._errorMessages)
            RdOptionalProperty.write(ctx, buffer, value._waitingForText)
            buffer.writeString(value.apiOrTestMessage)
            buffer.writeString(value.enclosingControlId)
            buffer.writeString(value.resharperGroupId)
            RdOptionalProperty.write(ctx, buffer, value._isKillPossible)
            RdOptionalProperty.write(ctx, buffer, value._isDetachAvailable)
            RdOptionalProperty.write(ctx, buffer, value._isDetachPossible)
            RdOptionalProperty.write(ctx, buffer, value._isUnderAPI)
            ConfigurationView.write(ctx, buffer, value.configurationView)
        }
        
        /**
         * It is private to the companion, yet the secondary constructor can still reach it,
         * because a class may use its companion's private members.
         */
        private val __StringSerializer = FrameworkMarshallers.String
    }
    //fields
    val sessionProcesses: IMutableViewableList<RdControllerProcess> get() = _sessionProcesses
    /**
     * These getters expose the backing fields through narrower interfaces: lists as mutable
     * viewable lists, signals as ISignal and flags as IOptProperty. Callers can therefore observe
     * or change contents but cannot swap the reactive objects. terminateSession stays a concrete
     * RdCall.
     */
    val sessionSnapshots: IMutableViewableList<RdControllerSnapshot> get() = _sessionSnapshots
    val sessionCommand: ISignal<ProfilerCoreCommand> get() = _sessionCommand
    val coreCommand: ISignal<CommandDef> get() = _coreCommand
    val terminateSession: RdCall<Unit, Unit> get() = _terminateSession
    val sessionIsFinished: IOptProperty<Boolean> get() = _sessionIsFinished
    val errorMessages: IMutableViewableList<RdDotTraceMessage> get() = _errorMessages
    val waitingForText: IOptProperty<String> get() = _waitingForText
    val isKillPossible: IOptProperty<Boolean> get() = _isKillPossible
    val isDetachAvailable: IOptProperty<Boolean> get() = _isDetachAvailable
    val isDetachPossible: IOptProperty<Boolean> get() = _isDetachPossible
    val isUnderAPI: IOptProperty<Boolean> get() = _isUnderAPI
    //initializer
    init {
        // The flag is set on errorMessages and the six optional properties, but not on
        // sessionProcesses or sessionSnapshots. Because init runs on every construction path, a
        // read or cloned object gets the same settings as a new one.
        _sessionIsFinished.optimizeNested = true
        _errorMessages.optimizeNested = true
        _waitingForText.optimizeNested = true
        _isKillPossible.optimizeNested = true
        _isDetachAvailable.optimizeNested = true
        _isDetachPossible.optimizeNested = true
        _isUnderAPI.optimizeNested = true
    }
    
    init {
        // terminateSession is marked async in init, so objects built by read, by the secondary
        // constructor or by deepClone all share this setting.
        _terminateSession.async = true
    }
    
    init {
        // Each reactive part is registered under a name that matches its public property and its
        // print label. The three strings and configurationView are not registered as bindable
        // children.
        bindableChildren.add("sessionProcesses" to _sessionProcesses)
        bindableChildren.add("sessionSnapshots" to _sessionSnapshots)
        bindableChildren.add("sessionCommand" to _sessionCommand)
        bindableChildren.add("coreCommand" to _coreCommand)
        bindableChildren.add("terminateSession" to _terminateSession)
        bindableChildren.add("sessionIsFinished" to _sessionIsFinished)
        bindableChildren.add("errorMessages" to _errorMessages)
        bindableChildren.add("waitingForText" to _waitingForText)
        bindableChildren.add("isKillPossible" to _isKillPossible)
        bindableChildren.add("isDetachAvailable" to _isDetachAvailable)
        bindableChildren.add("isDetachPossible" to _isDetachPossible)
        bindableChildren.add("isUnderAPI" to _isUnderAPI)
    }
    
    //secondary constructor
    constructor(
        apiOrTestMessage: String,
        enclosingControlId: String,
        resharperGroupId: String,
        configurationView: ConfigurationView
    ) : this(
        RdList(RdControllerProcess),
        RdList(RdControllerSnapshot),
        RdSignal(ProfilerCoreCommand.marshaller),
        RdSignal(CommandDef),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdList(RdDotTraceMessage),
        RdOptionalProperty(__StringSerializer),
        apiOrTestMessage,
        enclosingControlId,
        resharperGroupId,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        configurationView
    )
    //toString
    override fun print(printer: PrettyPrinter)  {
        // print writes each member as "name = value" on its own line inside an indented block, in
        // the same order that write uses.
        printer.println("DotTraceActiveSession (")
        printer.indent {
            print("sessionProcesses = "); _sessionProcesses.print(printer); println()
            print("sessionSnapshots = "); _sessionSnapshots.print(printer); println()
            print("sessionCommand = "); _sessionCommand.print(printer); println()
            print("coreCommand = "); _coreCommand.print(printer); println()
            print("terminateSession = "); _terminateSession.print(printer); println()
            print("sessionIsFinished = "); _sessionIsFinished.print(printer); println()
            print("errorMessages = "); _errorMessages.print(printer); println()
            print("waitingForText = "); _waitingForText.print(printer); println()
            print("apiOrTestMessage = "); apiOrTestMessage.print(printer); println()
            print("enclosingControlId = "); enclosingControlId.print(printer); println()
            print("resharperGroupId = "); resharperGroupId.print(printer); println()
            print("isKillPossible = "); _isKillPossible.print(printer); println()
            print("isDetachAvailable = "); _isDetachAvailable.print(printer); println()
            print("isDetachPossible = "); _isDetachPossible.print(printer); println()
            print("isUnderAPI = "); _isUnderAPI.print(printer); println()
            print("configurationView = "); configurationView.print(printer); println()
        }
        // The closing parenthesis goes outside the indent block, so it lines up with the opening
        // line.
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): DotTraceActiveSession  {
        // Reactive parts are copied with deepClonePolymorphic, while the three strings and
        // configurationView are passed as the same references. Unlike read, no withId call is made
        // here, so the clone does not get the source object's id.
        return DotTraceActiveSession(
            _sessionProcesses.deepClonePolymorphic(),
            _sessionSnapshots.deepClonePolymorphic(),
            _sessionCommand.deepClonePolymorphic(),
            _coreCommand.deepClonePolymorphic(),
            _terminateSession.deepClonePolymorphic(),
            _sessionIsFinished.deepClonePolymorphic(),
            _errorMessages.deepClonePolymorphic(),
            _waitingForText.deepClonePolymorphic(),
            apiOrTestMessage,
            enclosingControlId,
            resharperGroupId,
            _isKillPossible.deepClonePolymorphic(),
            _isDetachAvailable.deepClonePolymorphic(),
            _isDetachPossible.deepClonePolymorphic(),
            _isUnderAPI.deepClonePolymorphic(),
            configurationView
        )
    }
}
