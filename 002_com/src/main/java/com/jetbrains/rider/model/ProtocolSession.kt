/*
 * Models one collector session as an rd bindable entity: two fixed values, a mediator session id
 * and a debug flag, plus five reactive properties for process id, stop reason, attachment,
 * snapshot path and state. The companion object is its marshaller: it writes the RdId, then the
 * two plain values, then each property in a fixed order, and reads them back in that same order.
 * Init blocks set optimizeNested and async on all five properties and register them as bindable
 * children, whichever constructor built the instance. deepClone copies the plain values and clones
 * each property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print

import kotlin.reflect.KClass

class ProtocolSession (
    val mediatorSessionId: Long,
    val debug: Boolean,
    private val _pid: RdProperty<Int?>,
    private val _stopReason: RdProperty<CollectorSessionStopReason?>,
    private val _isAttached: RdProperty<Boolean>,
    private val _snapshotPath: RdProperty<String?>,
    private val _state: RdOptionalProperty<ProtocolSessionState>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ProtocolSession> {
        override val _type: KClass<ProtocolSession> = ProtocolSession::class
        /**
         * A new RdId wrapping the same constant is built on each access, so every call returns an
         * equal id.
         */
        override val id: RdId get() = RdId(-8145800049935540149L)
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProtocolSession  {
            // Fields come off the buffer in exactly the order write puts them there: id, long,
            // bool, then pid, stopReason, isAttached, snapshotPath and state. Reordering on one
            // side alone would misread every field after the change.
            val _id = RdId.read(buffer)
            val mediatorSessionId = buffer.readLong()
            val debug = buffer.readBool()
            val _pid = RdProperty.read(ctx, buffer, __IntNullableSerializer)
            val _stopReason = RdProperty.read(ctx, buffer, __CollectorSessionStopReasonNullableSerializer)
            val _isAttached = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _snapshotPath = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _state = RdOptionalProperty.read(ctx, buffer, ProtocolSessionState)
            // withId puts the RdId read at the start back on the new object, so it keeps the
            // identity the writer sent.
            return ProtocolSession(mediatorSessionId, debug, _pid, _stopReason, _isAttached, _snapshotPath, _state).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProtocolSession)  {
            // The object's own rdid goes first so that read can restore it; state is written
            // through RdOptionalProperty.write because its type is an optional property that may
            // hold no value.
            value.rdid.write(buffer)
            buffer.writeLong(value.mediatorSessionId)
            buffer.writeBool(value.debug)
            RdProperty.write(ctx, buffer, value._pid)
            RdProperty.write(ctx, buffer, value._stopReason)
            RdProperty.write(ctx, buffer, value._isAttached)
            RdProperty.write(ctx, buffer, value._snapshotPath)
            RdOptionalProperty.write(ctx, buffer, value._state)
        }
        
        /**
         * Nullable serializers for pid, stopReason and snapshotPath; isAttached uses the plain
         * Bool marshaller because its type is non-null.
         */
        private val __IntNullableSerializer: ISerializer<Int?> = FrameworkMarshallers.Int.nullable()
        private val __CollectorSessionStopReasonNullableSerializer: ISerializer<CollectorSessionStopReason?> = CollectorSessionStopReason.marshaller.nullable()
        private val __StringNullableSerializer: ISerializer<String?> = FrameworkMarshallers.String.nullable()
        
    }
    //fields
    val pid: IProperty<Int?> get() = _pid
    val stopReason: IProperty<CollectorSessionStopReason?> get() = _stopReason
    val isAttached: IProperty<Boolean> get() = _isAttached
    val snapshotPath: IProperty<String?> get() = _snapshotPath
    /**
     * Unlike the other four, state is optional and can hold no value at all. The two-argument
     * constructor leaves it empty, starts pid, stopReason and snapshotPath at null, and starts
     * isAttached at false.
     */
    val state: IOptProperty<ProtocolSessionState> get() = _state
    //initializer
    init {
        // Init blocks run in order after the primary constructor assigns the properties, so these
        // flags land on the instances passed in, whether they were built fresh, read from a buffer
        // or cloned.
        _pid.optimizeNested = true
        _stopReason.optimizeNested = true
        _isAttached.optimizeNested = true
        _snapshotPath.optimizeNested = true
        _state.optimizeNested = true
    }
    
    init {
        // Every one of the five properties is flagged async; none is left at the default.
        _pid.async = true
        _stopReason.async = true
        _isAttached.async = true
        _snapshotPath.async = true
        _state.async = true
    }
    
    init {
        // Registering under these names is what makes the properties bind along with the session;
        // mediatorSessionId and debug are not listed because they are plain values carried only by
        // the marshaller.
        bindableChildren.add("pid" to _pid)
        bindableChildren.add("stopReason" to _stopReason)
        bindableChildren.add("isAttached" to _isAttached)
        bindableChildren.add("snapshotPath" to _snapshotPath)
        bindableChildren.add("state" to _state)
    }
    
    //secondary constructor
    constructor(
        mediatorSessionId: Long,
        debug: Boolean
    ) : this(
        mediatorSessionId,
        debug,
        RdProperty<Int?>(null, __IntNullableSerializer),
        RdProperty<CollectorSessionStopReason?>(null, __CollectorSessionStopReasonNullableSerializer),
        RdProperty<Boolean>(false, FrameworkMarshallers.Bool),
        RdProperty<String?>(null, __StringNullableSerializer),
        RdOptionalProperty<ProtocolSessionState>(ProtocolSessionState)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ProtocolSession (")
        printer.indent {
            // mediatorSessionId and debug print their plain values, while each property prints
            // through its own print method.
            print("mediatorSessionId = "); mediatorSessionId.print(printer); println()
            print("debug = "); debug.print(printer); println()
            print("pid = "); _pid.print(printer); println()
            print("stopReason = "); _stopReason.print(printer); println()
            print("isAttached = "); _isAttached.print(printer); println()
            print("snapshotPath = "); _snapshotPath.print(printer); println()
            print("state = "); _state.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ProtocolSession   {
        // The two plain values are copied as they are, while each property is cloned separately;
        // the new object goes through the primary constructor, so all three init blocks run for it
        // again.
        return ProtocolSession(
            mediatorSessionId,
            debug,
            _pid.deepClonePolymorphic(),
            _stopReason.deepClonePolymorphic(),
            _isAttached.deepClonePolymorphic(),
            _snapshotPath.deepClonePolymorphic(),
            _state.deepClonePolymorphic()
        )
    }
}
