// Stand-in for the IDE's debugger protocol session model: its suspend context while paused, and the signal of the actions asked of it (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISignal

abstract class DebuggerSessionModelBase(
    protected val _suspendContext: RdProperty<SuspendContextModelBase?>,
    protected val _debuggerAction: RdSignal<DebuggerActionModelBase>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<DebuggerSessionModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DebuggerSessionModelBase =
            throw IllegalStateException("No marshaller for DebuggerSessionModelBase subtype $unknownId")
    }

    val suspendContext: IProperty<SuspendContextModelBase?> get() = _suspendContext
    val debuggerAction: ISignal<DebuggerActionModelBase> get() = _debuggerAction

    init {
        bindableChildren.add("suspendContext" to _suspendContext)
        bindableChildren.add("debuggerAction" to _debuggerAction)
    }
}
