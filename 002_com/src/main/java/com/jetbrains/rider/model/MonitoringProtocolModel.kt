/*
 * A bindable rd model that groups eight reactive entities: two optional properties, an
 * Int-to-String call, a Long-keyed map of ProtocolSession values, and four signals. Its companion
 * marshaller writes the model's id and then each entity in a fixed order, and read rebuilds them
 * in that same order before reattaching the id. The init blocks set the optimizeNested or async
 * flags on some entities and register all eight as named bindable children, so binding the model
 * also binds them. The internal no-argument constructor creates fresh entities using the same
 * serializers that read passes. deepClone rebuilds the model from clones of each child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IAsyncSignal
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import kotlin.reflect.KClass

class MonitoringProtocolModel(
    private val _toolwindowAutoOpen: RdOptionalProperty<Boolean>,
    private val _performanceProfilingMode: RdOptionalProperty<PerformanceProfilingMode>,
    private val _collectStackTrace: RdCall<Int, String>,
    private val _sessions: RdMap<Long, ProtocolSession>,
    private val _discardSession: RdSignal<Long>,
    private val _activateSession: RdSignal<Long?>,
    private val _locateFile: RdSignal<String>,
    private val _openDotTrace: RdSignal<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<MonitoringProtocolModel> {
        override val _type: KClass<MonitoringProtocolModel> = MonitoringProtocolModel::class
        
        /**
         * Fixed type identifier for this model, distinct from the per-instance rdid that write
         * emits.
         */
        override val id: RdId = RdId(-8296176968909451658)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MonitoringProtocolModel  {
            // The instance id comes first because write emits value.rdid before any child; withId
            // below reattaches it to the rebuilt model.
            val _id = RdId.read(buffer)
            val _toolwindowAutoOpen = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _performanceProfilingMode = RdOptionalProperty.read(ctx, buffer, PerformanceProfilingMode)
            val _collectStackTrace = RdCall.read(ctx, buffer, FrameworkMarshallers.Int, FrameworkMarshallers.String)
            val _sessions = RdMap.read(ctx, buffer, FrameworkMarshallers.Long, ProtocolSession)
            val _discardSession = RdSignal.read(ctx, buffer, FrameworkMarshallers.Long)
            // activateSession carries a nullable Long, so it uses the companion's nullable
            // serializer instead of FrameworkMarshallers.Long.
            val _activateSession = RdSignal.read(ctx, buffer, __LongNullableSerializer)
            val _locateFile = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val _openDotTrace = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            val res = MonitoringProtocolModel(_toolwindowAutoOpen, _performanceProfilingMode, _collectStackTrace, _sessions, _discardSession, _activateSession, _locateFile, _openDotTrace)
            // Without this step, the deserialized model would not carry the id it was written
            // with.
            res.withId(_id)
            return res
        }
        
        /**
         * Child order here must match read exactly; a mismatch would hand each reader the wrong
         * entity's bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MonitoringProtocolModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._toolwindowAutoOpen)
            RdOptionalProperty.write(ctx, buffer, value._performanceProfilingMode)
            RdCall.write(ctx, buffer, value._collectStackTrace)
            RdMap.write(ctx, buffer, value._sessions)
            RdSignal.write(ctx, buffer, value._discardSession)
            RdSignal.write(ctx, buffer, value._activateSession)
            RdSignal.write(ctx, buffer, value._locateFile)
            RdSignal.write(ctx, buffer, value._openDotTrace)
        }
        
        /**
         * A single nullable Long serializer shared by read and the secondary constructor, so both
         * create activateSession with the same encoding.
         */
        private val __LongNullableSerializer: ISerializer<Long?> = FrameworkMarshallers.Long.nullable()
    }
    //fields
    val toolwindowAutoOpen : IOptProperty<Boolean> get() = _toolwindowAutoOpen
    /**
     * Public accessors expose narrower reactive interfaces over the private entities, except
     * collectStackTrace, which is exposed as the concrete RdCall.
     */
    val performanceProfilingMode : IOptProperty<PerformanceProfilingMode> get() = _performanceProfilingMode
    val collectStackTrace : RdCall<Int, String> get() = _collectStackTrace
    val sessions : IMutableViewableMap<Long, ProtocolSession> get() = _sessions
    val discardSession : IAsyncSignal<Long> get() = _discardSession
    val activateSession : IAsyncSignal<Long?> get() = _activateSession
    val locateFile : IAsyncSignal<String> get() = _locateFile
    val openDotTrace : IAsyncSignal<String> get() = _openDotTrace

    //initializer
    init {
        // optimizeNested is set only on the two optional properties.
        _toolwindowAutoOpen.optimizeNested = true
        _performanceProfilingMode.optimizeNested = true
        // The call and all four signals are marked async; the properties and the sessions map keep
        // their default setting.
        _collectStackTrace.async = true
        _discardSession.async = true
        _activateSession.async = true
        _locateFile.async = true
        _openDotTrace.async = true
    }
    
    init {
        // Each child is registered under the name it is printed with, so binding or unbinding this
        // model carries all eight entities along with it.
        bindableChildren.add("toolwindowAutoOpen" to _toolwindowAutoOpen)
        bindableChildren.add("performanceProfilingMode" to _performanceProfilingMode)
        bindableChildren.add("collectStackTrace" to _collectStackTrace)
        bindableChildren.add("sessions" to _sessions)
        bindableChildren.add("discardSession" to _discardSession)
        bindableChildren.add("activateSession" to _activateSession)
        bindableChildren.add("locateFile" to _locateFile)
        bindableChildren.add("openDotTrace" to _openDotTrace)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<PerformanceProfilingMode>(PerformanceProfilingMode),
        RdCall<Int, String>(FrameworkMarshallers.Int, FrameworkMarshallers.String),
        RdMap<Long, ProtocolSession>(FrameworkMarshallers.Long, ProtocolSession),
        RdSignal<Long>(FrameworkMarshallers.Long),
        RdSignal<Long?>(__LongNullableSerializer),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<String>(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output lists the children in the same order used by the marshaller and the
        // constructor.
        printer.println("MonitoringProtocolModel (")
        printer.indent {
            print("toolwindowAutoOpen = "); _toolwindowAutoOpen.print(printer); println()
            print("performanceProfilingMode = "); _performanceProfilingMode.print(printer); println()
            print("collectStackTrace = "); _collectStackTrace.print(printer); println()
            print("sessions = "); _sessions.print(printer); println()
            print("discardSession = "); _discardSession.print(printer); println()
            print("activateSession = "); _activateSession.print(printer); println()
            print("locateFile = "); _locateFile.print(printer); println()
            print("openDotTrace = "); _openDotTrace.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): MonitoringProtocolModel   {
        // Each child is cloned independently, and the copy is built through the primary
        // constructor, so its init blocks set the same flags and register the same named children
        // again; no withId call is made, so the clone does not reuse this model's id.
        return MonitoringProtocolModel(
            _toolwindowAutoOpen.deepClonePolymorphic(),
            _performanceProfilingMode.deepClonePolymorphic(),
            _collectStackTrace.deepClonePolymorphic(),
            _sessions.deepClonePolymorphic(),
            _discardSession.deepClonePolymorphic(),
            _activateSession.deepClonePolymorphic(),
            _locateFile.deepClonePolymorphic(),
            _openDotTrace.deepClonePolymorphic()
        )
    }
}
