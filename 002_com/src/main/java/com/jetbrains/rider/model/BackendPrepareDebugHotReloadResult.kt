/*
 * Carries the result of preparing debug hot reload: a process id and a remote call that starts the
 * debug hot reload service. The marshaller writes the RdId, then the process id as a plain int,
 * then the call, and read consumes them in that order before reattaching the id. The call is set
 * async and registered as a bindable child at construction, so binding this result also binds the
 * call.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class BackendPrepareDebugHotReloadResult private constructor(
    val processId: Int,
    private val _startDebugHotReloadService: RdCall<BackendDebugHotReloadServiceArg, BackendDebugHotReloadService>
) : RdBindableBase() {
    companion object : IMarshaller<BackendPrepareDebugHotReloadResult> {
        override val _type: KClass<BackendPrepareDebugHotReloadResult> = BackendPrepareDebugHotReloadResult::class
        override val id: RdId get() = RdId(7095987335413342486L)
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BackendPrepareDebugHotReloadResult  {
            val _id = RdId.read(buffer)
            // processId is non-null here, so it is read as a fixed int with no presence flag,
            // unlike the nullable id in the runtime result.
            val processId = buffer.readInt()
            val _startDebugHotReloadService = RdCall.read(ctx, buffer, BackendDebugHotReloadServiceArg, BackendDebugHotReloadService)
            return BackendPrepareDebugHotReloadResult(processId, _startDebugHotReloadService).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BackendPrepareDebugHotReloadResult)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.processId)
            RdCall.write(ctx, buffer, value._startDebugHotReloadService)
        }
        
    }
    
    //fields
    val startDebugHotReloadService: RdCall<BackendDebugHotReloadServiceArg, BackendDebugHotReloadService> get() = _startDebugHotReloadService
    //initializer
    init {
        // This is set at construction, before this result can be bound.
        _startDebugHotReloadService.async = true
    }
    
    init {
        // The key is mixed into the call's id during identification, so it must stay the same on
        // both sides.
        bindableChildren.add("startDebugHotReloadService" to _startDebugHotReloadService)
    }
    
    //secondary constructor
    constructor(
        processId: Int
    ) : this(
        processId,
        RdCall<BackendDebugHotReloadServiceArg, BackendDebugHotReloadService>(BackendDebugHotReloadServiceArg, BackendDebugHotReloadService)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BackendPrepareDebugHotReloadResult (")
        printer.indent {
            // Each field is printed inside the indent block, so it appears on its own indented
            // line between the header and the closing parenthesis.
            print("processId = "); processId.print(printer); println()
            print("startDebugHotReloadService = "); _startDebugHotReloadService.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): BackendPrepareDebugHotReloadResult   {
        // processId is a plain Int and is copied directly, only the call needs a polymorphic deep
        // clone, and the RdId is not carried over.
        return BackendPrepareDebugHotReloadResult(
            processId,
            _startDebugHotReloadService.deepClonePolymorphic()
        )
    }
}
