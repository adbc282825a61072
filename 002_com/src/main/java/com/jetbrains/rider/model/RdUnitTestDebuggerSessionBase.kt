/*
 * Shared base for a unit test debugger session that is bound into the rd protocol tree. It holds
 * the start descriptor and five reactive members for the process id, the terminate request, the
 * terminated notice and the two output streams. Each member is registered as a named bindable
 * child, and the public getters expose only the read-side interfaces. When a subtype arrives that
 * no registered serializer knows, the companion rebuilds it as an unknown instance and keeps the
 * bytes it cannot parse.
 */
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.base.withId
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.ISignal

abstract class RdUnitTestDebuggerSessionBase (
    val sessionStartDescriptor: RdUnitTestDebuggerSessionStartDescriptorBase,
    protected val _pid: RdOptionalProperty<Int>,
    protected val _terminate: RdSignal<Boolean>,
    protected val _terminated: RdSignal<Unit>,
    protected val _stdout: RdSignal<String?>,
    protected val _stderr: RdSignal<String?>
) : RdBindableBase()
{
    companion object : IAbstractDeclaration<RdUnitTestDebuggerSessionBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUnitTestDebuggerSessionBase   {
            // The start position is kept so the leftover length can be measured against the size
            // the stream declared for the whole object.
            val objectStartPosition = buffer.position
            val _id = RdId.read(buffer)
            val sessionStartDescriptor = ctx.serializers.readPolymorphic(ctx, buffer, RdUnitTestDebuggerSessionStartDescriptorBase) as RdUnitTestDebuggerSessionStartDescriptorBase
            // Fields are read in declaration order, and that order must match how a known subtype
            // writes them.
            val _pid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _terminate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _terminated = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val _stdout = RdSignal.read(ctx, buffer, __StringNullableSerializer)
            val _stderr = RdSignal.read(ctx, buffer, __StringNullableSerializer)
            // Whatever a subtype wrote after the common fields is kept raw. For example, start
            // 100, size 40 and position 130 give a 10-byte array.
            val unknownBytes = ByteArray(objectStartPosition + size - buffer.position)
            buffer.readByteArrayRaw(unknownBytes)
            return RdUnitTestDebuggerSessionBase_Unknown(sessionStartDescriptor, _pid, _terminate, _terminated, _stdout, _stderr, unknownId, unknownBytes).withId(_id) as RdUnitTestDebuggerSessionBase
        }
        
        private val __StringNullableSerializer = FrameworkMarshallers.String.nullable()
    }
    
    init {
        _pid.optimizeNested = true
    }
    
    init {
        // Each reactive member binds and unbinds together with the session, under the name given
        // here.
        bindableChildren.add("pid" to _pid)
        bindableChildren.add("terminate" to _terminate)
        bindableChildren.add("terminated" to _terminated)
        bindableChildren.add("stdout" to _stdout)
        bindableChildren.add("stderr" to _stderr)
    }
    
    val pid : IOptProperty<Int> get() = _pid
    
    val terminate : ISignal<Boolean> get() = _terminate
    
    val terminated : ISignal<Unit> get() = _terminated
    
    val stdout : ISignal<String?> get() = _stdout
    
    val stderr : ISignal<String?> get() = _stderr
}
