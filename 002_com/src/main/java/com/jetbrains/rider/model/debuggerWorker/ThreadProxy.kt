/*
 * Models one debugger thread as an execution stack: the inherited display name, top frame and
 * frame-computing call, plus thread ids, extra properties, a call that fetches a .NET stack trace
 * and a frozen flag. The marshaller writes the RdId and the inherited fields first and this
 * class's own fields after them, and read consumes them in that exact order before reattaching the
 * RdId with withId. The public constructor creates new call and property objects, while read and
 * deepClone pass ready ones to the private constructor. The init blocks run for every construction
 * path, so each instance registers its two children and sets the optimizeNested flag.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.framework.readBool
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeBool
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.ide.model.ExecutionStackModelBase
import com.jetbrains.rd.ide.model.StackFrameModelBase
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

/**
 * The private constructor takes reactive members that are already built. Only read and deepClone
 * use it, while outside code goes through the secondary constructor, which creates them.
 */
class ThreadProxy private constructor(
    val id: Int,
    val threadId: Long,
    val managedThreadId: Int?,
    val additionalThreadProperties: AdditionalThreadPropertiesProxy,
    private val _getDotnetStackFrame: RdCall<Unit, DotnetStackTraceModel>,
    val canBeFrozen: Boolean,
    private val _isFrozen: RdOptionalProperty<Boolean>,
     displayName: String,
     topFrame: StackFrameModelBase?,
     _computeFrames: RdCall<ComputeFramesArg, List<StackFrameModelBase>>
) : ExecutionStackModelBase(
    displayName,
    topFrame,
    _computeFrames
)
 {
    //companion
    
    companion object : IMarshaller<ThreadProxy> {
        override val _type: KClass<ThreadProxy> = ThreadProxy::class
        override val id: RdId get() = RdId(554459655223242865)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ThreadProxy  {
            // The RdId is read first because write emits it first, and it is attached to the new
            // object at the end through withId.
            val _id = RdId.read(buffer)
            val displayName = buffer.readString()
            val topFrame = buffer.readNullable { ctx.serializers.readPolymorphic(ctx, buffer, StackFrameModelBase.Companion) as StackFrameModelBase }
            val _computeFrames = RdCall.read(ctx, buffer, ComputeFramesArg.Companion, __StackFrameModelBaseListSerializer)
            // This local id is the Int field of the thread and is separate from the RdId read
            // above. The local name shadows the companion's own id property inside this function.
            val id = buffer.readInt()
            val threadId = buffer.readLong()
            // A Boolean flag comes before the int, which matches the nullable write. On false the
            // managed thread id stays null.
            val managedThreadId = if (buffer.readBoolean()) buffer.readInt() else null
            val additionalThreadProperties = AdditionalThreadPropertiesProxy.read(ctx, buffer)
            // The Void marshaller serves as the request side because this call takes Unit.
            val _getDotnetStackFrame = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, DotnetStackTraceModel)
            val canBeFrozen = buffer.readBool()
            val _isFrozen = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return ThreadProxy(
                id,
                threadId,
                managedThreadId,
                additionalThreadProperties,
                _getDotnetStackFrame,
                canBeFrozen,
                _isFrozen,
                displayName,
                topFrame,
                _computeFrames
            ).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ThreadProxy)  {
            // The field order here defines the wire format, so it has to stay identical to the
            // reads above. Moving or adding a field on only one side misaligns every field that
            // follows it.
            value.rdid.write(buffer)
            buffer.writeString(value.displayName)
            buffer.writeNullable(value.topFrame) { value -> ctx.serializers.writePolymorphic(ctx, buffer, value) }
            RdCall.write(ctx, buffer, value._computeFrames)
            // value.id means the thread's Int id, not the companion's RdId.
            buffer.writeInt(value.id)
            buffer.writeLong(value.threadId)
            buffer.writeNullable(value.managedThreadId) { value -> buffer.writeInt(value) }
            AdditionalThreadPropertiesProxy.write(ctx, buffer, value.additionalThreadProperties)
            RdCall.write(ctx, buffer, value._getDotnetStackFrame)
            buffer.writeBool(value.canBeFrozen)
            RdOptionalProperty.write(ctx, buffer, value._isFrozen)
        }
        
        /**
         * This list serializer for polymorphic frames is built once in the companion and is shared
         * by read and by the public constructor.
         */
        private val __StackFrameModelBaseListSerializer = AbstractPolymorphic(StackFrameModelBase.Companion).list()
    }
    /**
     * The call and the property are exposed only through their interface types, which keeps the
     * concrete rd objects private.
     */
    val getDotnetStackFrame: IRdCall<Unit, DotnetStackTraceModel>  get() = _getDotnetStackFrame
    val isFrozen: IOptProperty<Boolean>  get() = _isFrozen
    //initializer
    constructor(
        id: Int,
        threadId: Long,
        managedThreadId: Int?,
        additionalThreadProperties: AdditionalThreadPropertiesProxy,
        canBeFrozen: Boolean,
        displayName: String,
        topFrame: StackFrameModelBase?
    ) : this(
        id,
        threadId,
        managedThreadId,
        additionalThreadProperties,
        RdCall<Unit, DotnetStackTraceModel>(FrameworkMarshallers.Void, DotnetStackTraceModel),
        canBeFrozen,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        displayName,
        topFrame,
        RdCall(ComputeFramesArg, __StackFrameModelBaseListSerializer)
    )
    
    init {
        // Because init blocks run after any constructor, this flag is set on the property whether
        // it was just created, read from a buffer or cloned.
        _isFrozen.optimizeNested = true
    }
    
    init {
        // The call and the property are registered as bindable children under these names. Each
        // instance adds them exactly once, from whichever constructor built it.
        bindableChildren.add("getDotnetStackFrame" to _getDotnetStackFrame)
        bindableChildren.add("isFrozen" to _isFrozen)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ThreadProxy (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("threadId = "); threadId.print(printer); println()
            print("managedThreadId = "); managedThreadId.print(printer); println()
            print("additionalThreadProperties = "); additionalThreadProperties.print(printer); println()
            // This prints the call object itself and not any response it might return.
            print("getDotnetStackFrame = "); _getDotnetStackFrame.print(printer); println()
            print("canBeFrozen = "); canBeFrozen.print(printer); println()
            print("isFrozen = "); _isFrozen.print(printer); println()
            print("displayName = "); displayName.print(printer); println()
            print("topFrame = "); topFrame.print(printer); println()
            print("computeFrames = "); _computeFrames.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): ThreadProxy   {
        // The ids, canBeFrozen, displayName and the same additionalThreadProperties reference pass
        // through unchanged. The two calls, the frozen property and topFrame are deep-cloned, so
        // the clone does not share those reactive objects with the original.
        return ThreadProxy(
            id,
            threadId,
            managedThreadId,
            additionalThreadProperties,
            _getDotnetStackFrame.deepClonePolymorphic(),
            canBeFrozen,
            _isFrozen.deepClonePolymorphic(),
            displayName,
            topFrame.deepClonePolymorphic(),
            _computeFrames.deepClonePolymorphic()
        )
    }
}
