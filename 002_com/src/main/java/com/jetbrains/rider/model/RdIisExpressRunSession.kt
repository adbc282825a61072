/*
 * Represents one IIS Express run session as a bindable rd object holding a start call, optional
 * IIS Express and worker-host process ids, error and last-process-info properties, and host and
 * application output signals. The companion marshaller writes the RdId, the int id and then each
 * child in a fixed order, and read rebuilds them in that order and reattaches the RdId. During
 * construction every child is registered under a name in bindableChildren, so binding the session
 * also binds each child. Callers see reactive interfaces through public getters, while the
 * concrete rd members stay private.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IMarshaller
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.deepClonePolymorphic
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.string.PrettyPrinter
import com.jetbrains.rd.util.string.print
import kotlin.reflect.KClass

class RdIisExpressRunSession private constructor(
    val id: Int,
    private val _start: RdCall<RdIisExpressSessionStartParams, Unit>,
    private val _iisExpressProcessId: RdOptionalProperty<Int>,
    private val _workerHostProcessId: RdOptionalProperty<Int>,
    private val _errorMessage: RdProperty<String?>,
    private val _lastProcessInfo: RdProperty<RdIisExpressHostedProcessInfo?>,
    private val _hostOutput: RdSignal<RdApplicationTextOutput>,
    private val _appOutput: RdSignal<RdApplicationTextOutput>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdIisExpressRunSession> {
        override val _type: KClass<RdIisExpressRunSession> = RdIisExpressRunSession::class
        
        @Suppress("UNCHECKED_CAST")
        override val id: RdId get()  = RdId(-7492779361371523251L)
        
        /**
         * Nullable marshallers created once and shared by read and the secondary constructor, so
         * both paths encode errorMessage and lastProcessInfo identically.
         */
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
        private val __RdIisExpressHostedProcessInfoNullableSerializer = RdIisExpressHostedProcessInfo.nullable()
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIisExpressRunSession  {
            // The RdId is read first because write emits it first; it is applied to the new
            // instance by withId below.
            val _id = RdId.read(buffer)
            val id = buffer.readInt()
            // The start call takes session start parameters and returns Unit, which is encoded
            // with the Void marshaller.
            val _start = RdCall.read(ctx, buffer, RdIisExpressSessionStartParams, FrameworkMarshallers.Void)
            val _iisExpressProcessId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _workerHostProcessId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _errorMessage = RdProperty.read(ctx, buffer, __StringNullableSerializer)
            val _lastProcessInfo = RdProperty.read(ctx, buffer, __RdIisExpressHostedProcessInfoNullableSerializer)
            val _hostOutput = RdSignal.read(ctx, buffer, RdApplicationTextOutput)
            val _appOutput = RdSignal.read(ctx, buffer, RdApplicationTextOutput)
            // withId attaches the RdId read above, and the result is cast back so read returns the
            // concrete session type.
            return RdIisExpressRunSession(id, _start, _iisExpressProcessId, _workerHostProcessId, _errorMessage, _lastProcessInfo, _hostOutput, _appOutput).withId(_id) as RdIisExpressRunSession
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIisExpressRunSession)  {
            // The field order here must stay in step with read; adding or moving a child means
            // changing both methods together.
            value.rdid.write(buffer)
            buffer.writeInt(value.id)
            RdCall.write(ctx, buffer, value._start)
            RdOptionalProperty.write(ctx, buffer, value._iisExpressProcessId)
            RdOptionalProperty.write(ctx, buffer, value._workerHostProcessId)
            RdProperty.write(ctx, buffer, value._errorMessage)
            RdProperty.write(ctx, buffer, value._lastProcessInfo)
            RdSignal.write(ctx, buffer, value._hostOutput)
            RdSignal.write(ctx, buffer, value._appOutput)
        }
        
        
    }
    //fields
    val start: RdCall<RdIisExpressSessionStartParams, Unit> get() = _start
    /**
     * These getters hand out interface views such as IOptProperty and ISignal over the private rd
     * members.
     */
    val iisExpressProcessId: IOptProperty<Int> get() = _iisExpressProcessId
    val workerHostProcessId: IOptProperty<Int> get() = _workerHostProcessId
    val errorMessage: IProperty<String?> get() = _errorMessage
    val lastProcessInfo: IProperty<RdIisExpressHostedProcessInfo?> get() = _lastProcessInfo
    val hostOutput: ISignal<RdApplicationTextOutput> get() = _hostOutput
    val appOutput: ISignal<RdApplicationTextOutput> get() = _appOutput
    //initializer
    init {
        // optimizeNested is turned on only for the four value properties, not for the start call
        // or the two output signals.
        _iisExpressProcessId.optimizeNested = true
        _workerHostProcessId.optimizeNested = true
        _errorMessage.optimizeNested = true
        _lastProcessInfo.optimizeNested = true
    }
    
    init {
        // Each child gets a name under which it is bound along with the session; the pairs are
        // added in the same order as the constructor parameters.
        bindableChildren.add("start" to _start)
        bindableChildren.add("iisExpressProcessId" to _iisExpressProcessId)
        bindableChildren.add("workerHostProcessId" to _workerHostProcessId)
        bindableChildren.add("errorMessage" to _errorMessage)
        bindableChildren.add("lastProcessInfo" to _lastProcessInfo)
        bindableChildren.add("hostOutput" to _hostOutput)
        bindableChildren.add("appOutput" to _appOutput)
    }
    
    //secondary constructor
    constructor(id: Int) : this(
        id,
        RdCall(RdIisExpressSessionStartParams, FrameworkMarshallers.Void),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdOptionalProperty(FrameworkMarshallers.Int),
        RdProperty(null, __StringNullableSerializer),
        RdProperty(null, __RdIisExpressHostedProcessInfoNullableSerializer),
        RdSignal(RdApplicationTextOutput),
        RdSignal(RdApplicationTextOutput)
        )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdIisExpressRunSession (")
        printer.indent {
            // Prints id first, then each child under its binding name, indented between the
            // opening line and the closing parenthesis.
            print("id = "); id.print(printer); println()
            print("start = "); _start.print(printer); println()
            print("iisExpressProcessId = "); _iisExpressProcessId.print(printer); println()
            print("workerHostProcessId = "); _workerHostProcessId.print(printer); println()
            print("errorMessage = "); _errorMessage.print(printer); println()
            print("lastProcessInfo = "); _lastProcessInfo.print(printer); println()
            print("hostOutput = "); _hostOutput.print(printer); println()
            print("appOutput = "); _appOutput.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    override fun deepClone(): RdIisExpressRunSession   {
        // The clone keeps the same int id and deep-clones each child with deepClonePolymorphic,
        // passing them through the private constructor in the same order.
        return RdIisExpressRunSession(
            id,
            _start.deepClonePolymorphic(),
            _iisExpressProcessId.deepClonePolymorphic(),
            _workerHostProcessId.deepClonePolymorphic(),
            _errorMessage.deepClonePolymorphic(),
            _lastProcessInfo.deepClonePolymorphic(),
            _hostOutput.deepClonePolymorphic(),
            _appOutput.deepClonePolymorphic()
        )
    }
}
