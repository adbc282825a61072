/*
 * Carries the result of preparing runtime hot reload: the agent connection state, an optional
 * process id, and a remote call that takes no argument and starts the runtime hot reload service.
 * The marshaller writes the RdId, then the state as an enum, then the process id as a nullable
 * int, and finally the call. read takes the same order and reattaches the id. The call is set
 * async and registered as a bindable child when the object is built.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.readEnum
import com.jetbrains.rd.framework.readNullable
import com.jetbrains.rd.framework.writeEnum
import com.jetbrains.rd.framework.writeNullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class BackendPrepareRuntimeHotReloadResult private constructor(
    val connectionState: HotReloadAgentConnectionState,
    val processId: Int?,
    private val _startRuntimeHotReloadService: RdCall<Unit, BackendRuntimeHotReloadService>
) : RdBindableBase() {
    companion object : IMarshaller<BackendPrepareRuntimeHotReloadResult> {
        override val _type: KClass<BackendPrepareRuntimeHotReloadResult> = BackendPrepareRuntimeHotReloadResult::class
        override val id: RdId get() = RdId(-8377534544698135695L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendPrepareRuntimeHotReloadResult  {
            val _id = RdId.read(buffer)
            // readEnum maps the stored ordinal back to a constant, so reordering
            // HotReloadAgentConnectionState changes what each side decodes unless both change
            // together.
            val connectionState = buffer.readEnum<HotReloadAgentConnectionState>()
            // A presence flag precedes the int: null is written as the flag alone, and 42 is
            // written as the flag followed by the int value.
            val processId = buffer.readNullable { buffer.readInt() }
            // FrameworkMarshallers.Void handles the Unit argument, so starting the service sends
            // no argument data.
            val _startRuntimeHotReloadService = RdCall.read(ctx, buffer, FrameworkMarshallers.Void, BackendRuntimeHotReloadService)
            return BackendPrepareRuntimeHotReloadResult(connectionState, processId, _startRuntimeHotReloadService).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendPrepareRuntimeHotReloadResult)  {
            value.rdid.write(buffer)
            buffer.writeEnum(value.connectionState)
            buffer.writeNullable(value.processId) { buffer.writeInt(it) }
            RdCall.write(ctx, buffer, value._startRuntimeHotReloadService)
        }
        
    }
    
    //fields
    val startRuntimeHotReloadService: RdCall<Unit, BackendRuntimeHotReloadService> get() = _startRuntimeHotReloadService
    //initializer
    init {
        _startRuntimeHotReloadService.async = true
    }
    
    init {
        // The key is mixed into the call's id during identification, so renaming it changes the
        // call's identity on the wire.
        bindableChildren.add("startRuntimeHotReloadService" to _startRuntimeHotReloadService)
    }
    
    //secondary constructor
    constructor(
        connectionState: HotReloadAgentConnectionState,
        processId: Int?
    ) : this(
        connectionState,
        processId,
        RdCall<Unit, BackendRuntimeHotReloadService>(FrameworkMarshallers.Void, BackendRuntimeHotReloadService)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BackendPrepareRuntimeHotReloadResult (")
        printer.indent {
            print("connectionState = "); connectionState.print(printer); println()
            print("processId = "); processId.print(printer); println()
            print("startRuntimeHotReloadService = "); _startRuntimeHotReloadService.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BackendPrepareRuntimeHotReloadResult   {
        // The enum and the nullable Int are copied as they are, only the call is deep-cloned, and
        // no RdId is carried over to the clone.
        return BackendPrepareRuntimeHotReloadResult(
            connectionState,
            processId,
            _startRuntimeHotReloadService.deepClonePolymorphic()
        )
    }
}
