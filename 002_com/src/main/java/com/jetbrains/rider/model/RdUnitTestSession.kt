/*
 * Models a unit test session as an rd-protocol object. It holds a fixed session GUID, a nested
 * tree descriptor and options model, observable properties for launch logs, launch count, state,
 * results and readiness, and two signals that request a run or a debug. The reactive members are
 * private rd implementations, and each is exposed through a read-only interface getter. The
 * companion object is the marshaller. Its write and read methods handle the id, the GUID, the
 * nested models and then each member in one fixed order, so the two methods must be changed
 * together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readGuid
import com.jetbrains.rd.framework.writeGuid
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import java.util.UUID
import kotlin.reflect.KClass

/**
 * The primary constructor is private, so instances come from the sessionId-only constructor, from
 * deepClone, or from the companion's read.
 */
class RdUnitTestSession private constructor(
    val sessionId: UUID,
val treeDescriptor: RdUnitTestTreeDescriptor,
val options: RdUnitTestSessionOptions,
private val _lastLaunchLogError: RdOptionalProperty<String>,
private val _lastLaunchLogPath: RdOptionalProperty<String>,
private val _lastRunnerLogPath: RdOptionalProperty<String>,
private val _launchCount: RdOptionalProperty<Int>,
private val _state: RdOptionalProperty<RdUnitTestSessionState>,
private val _resultData: RdProperty<RdUnitTestResultData?>,
private val _run: RdSignal<Unit>,
private val _debug: RdSignal<Unit>,
private val _isReady: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    //fields
    val lastLaunchLogError: IOptProperty<String> get() = _lastLaunchLogError
/**
 * Each getter returns the backing rd member typed as its reactive interface, so callers observe
 * and set values without reaching the serialization-specific type.
 */
val lastLaunchLogPath: IOptProperty<String> get() = _lastLaunchLogPath
val lastRunnerLogPath: IOptProperty<String> get() = _lastRunnerLogPath
val launchCount: IOptProperty<Int> get() = _launchCount
val state: IOptProperty<RdUnitTestSessionState> get() = _state
val resultData: IProperty<RdUnitTestResultData?> get() = _resultData
val run: ISignal<Unit> get() = _run
val debug: ISignal<Unit> get() = _debug
val isReady: IOptProperty<Boolean> get() = _isReady
    //initializer
    init {
    // The flag is set only on these six members; _state, _run and _debug keep the default.
    _lastLaunchLogError.optimizeNested = true
_lastLaunchLogPath.optimizeNested = true
_lastRunnerLogPath.optimizeNested = true
_launchCount.optimizeNested = true
_resultData.optimizeNested = true
_isReady.optimizeNested = true
    }
    
    init {
        // Every reactive member and the two nested models are registered under a name here so they
        // are bound together with the session; sessionId is a plain value and is not registered.
        bindableChildren.add("treeDescriptor" to treeDescriptor)
bindableChildren.add("options" to options)
bindableChildren.add("lastLaunchLogError" to _lastLaunchLogError)
bindableChildren.add("lastLaunchLogPath" to _lastLaunchLogPath)
bindableChildren.add("lastRunnerLogPath" to _lastRunnerLogPath)
bindableChildren.add("launchCount" to _launchCount)
bindableChildren.add("state" to _state)
bindableChildren.add("resultData" to _resultData)
bindableChildren.add("run" to _run)
bindableChildren.add("debug" to _debug)
bindableChildren.add("isReady" to _isReady)
    }
    
    //secondary constructor
    constructor(
        sessionId: UUID
    ) : this(
        sessionId,
        RdUnitTestTreeDescriptor(),
        RdUnitTestSessionOptions(),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<RdUnitTestSessionState>(RdUnitTestSessionState),
        RdProperty<RdUnitTestResultData?>(null,__RdUnitTestResultDataNullableSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each field on its own indented line inside "RdUnitTestSession ( ... )", in the
        // same order as the constructor parameters.
        printer.println("RdUnitTestSession (")
        printer.indent {
            print("sessionId = "); sessionId.print(printer); println()
            print("treeDescriptor = "); treeDescriptor.print(printer); println()
            print("options = "); options.print(printer); println()
            print("lastLaunchLogError = "); _lastLaunchLogError.print(printer); println()
            print("lastLaunchLogPath = "); _lastLaunchLogPath.print(printer); println()
            print("lastRunnerLogPath = "); _lastRunnerLogPath.print(printer); println()
            print("launchCount = "); _launchCount.print(printer); println()
            print("state = "); _state.print(printer); println()
            print("resultData = "); _resultData.print(printer); println()
            print("run = "); _run.print(printer); println()
            print("debug = "); _debug.print(printer); println()
            print("isReady = "); _isReady.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdUnitTestSession   {
        // The GUID is passed through as is, and every other member is deep-cloned. The copy is
        // built with the primary constructor and no withId call, so it does not carry the
        // original's rdid.
        return RdUnitTestSession(
            sessionId,
            treeDescriptor.deepClonePolymorphic(),
            options.deepClonePolymorphic(),
            _lastLaunchLogError.deepClonePolymorphic(),
            _lastLaunchLogPath.deepClonePolymorphic(),
            _lastRunnerLogPath.deepClonePolymorphic(),
            _launchCount.deepClonePolymorphic(),
            _state.deepClonePolymorphic(),
            _resultData.deepClonePolymorphic(),
            _run.deepClonePolymorphic(),
            _debug.deepClonePolymorphic(),
            _isReady.deepClonePolymorphic()
        )
    }
    
    /**
     * Acts as the serializer for the whole session, and its id is the type id for the class.
     */
    companion object : IMarshaller<RdUnitTestSession> {
        override val _type: KClass<RdUnitTestSession> = RdUnitTestSession::class
        
        /**
         * Wraps the result-data marshaller so that resultData may be null on the wire; the
         * secondary constructor starts that property at null.
         */
        private val __RdUnitTestResultDataNullableSerializer = RdUnitTestResultData.nullable()
        
        //type ids
        override val id: RdId get() = RdId(3467561004126087451L)
        
        //serializer.read
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSession  {
// Reads in exactly the order that write emits: the entity id, the GUID, the tree descriptor, the
// options, then each member. Reordering either side makes later fields decode from the wrong
// bytes.
var __id = RdId.read(buffer)
val sessionId = buffer.readGuid()
val treeDescriptor = RdUnitTestTreeDescriptor.read(ctx, buffer)
val options = RdUnitTestSessionOptions.read(ctx, buffer)
val _lastLaunchLogError = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
val _lastLaunchLogPath = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
val _lastRunnerLogPath = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
val _launchCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
val _state = RdOptionalProperty.read(ctx, buffer, RdUnitTestSessionState)
// resultData uses RdProperty rather than RdOptionalProperty, so it always holds a value, possibly
// null, while the optional properties can be unset.
val _resultData = RdProperty.read(ctx, buffer,__RdUnitTestResultDataNullableSerializer)
val _run = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
val _debug = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
val _isReady = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
 // withId restores the rdid that write put first in the buffer, so the rebuilt session keeps the
 // identity of the one that was sent.
 return RdUnitTestSession(sessionId, treeDescriptor, options, _lastLaunchLogError, _lastLaunchLogPath, _lastRunnerLogPath, _launchCount, _state, _resultData, _run, _debug, _isReady).withId(__id) 
        }
        
        
        //serializer.write
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSession)  {
// The entity id comes first, so read can take it before building the object.
value.rdid.write(buffer)
buffer.writeGuid(value.sessionId)
RdUnitTestTreeDescriptor.write(ctx, buffer, value.treeDescriptor)
RdUnitTestSessionOptions.write(ctx, buffer, value.options)
RdOptionalProperty.write(ctx, buffer, value._lastLaunchLogError)
RdOptionalProperty.write(ctx, buffer, value._lastLaunchLogPath)
RdOptionalProperty.write(ctx, buffer, value._lastRunnerLogPath)
RdOptionalProperty.write(ctx, buffer, value._launchCount)
RdOptionalProperty.write(ctx, buffer, value._state)
// It uses the same nullable result-data marshaller that read passes explicitly, which was given to
// the property when it was constructed.
RdProperty.write(ctx, buffer,value._resultData)
RdSignal.write(ctx, buffer, value._run)
RdSignal.write(ctx, buffer, value._debug)
// isReady is the last field in both read and write, so a new member must be appended in the same
// place in both methods, and in the constructor order.
RdOptionalProperty.write(ctx, buffer, value._isReady)
        }
    }
}
