// Stand-in for the IDE's debugger protocol suspend context of a paused session: its active stack and the call for all its stacks (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall

abstract class SuspendContextModelBase(
    val activeStack: ExecutionStackModelBase?,
    protected val _computeStacks: RdCall<Unit, List<ExecutionStackModelBase>>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<SuspendContextModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): SuspendContextModelBase =
            throw IllegalStateException("No marshaller for SuspendContextModelBase subtype $unknownId")
    }

    val computeStacks: IRdCall<Unit, List<ExecutionStackModelBase>> get() = _computeStacks

    init {
        bindableChildren.add("computeStacks" to _computeStacks)
    }
}
