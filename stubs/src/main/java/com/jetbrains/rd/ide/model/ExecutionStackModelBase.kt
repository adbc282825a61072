// Stand-in for the IDE's debugger protocol execution stack (a thread): its name, its top frame and the call for its frames (an abstract base), written like the generated models; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall

abstract class ExecutionStackModelBase(
    val displayName: String,
    val topFrame: StackFrameModelBase?,
    protected val _computeFrames: RdCall<ComputeFramesArg, List<StackFrameModelBase>>
) : RdBindableBase() {
    companion object : IAbstractDeclaration<ExecutionStackModelBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ExecutionStackModelBase =
            throw IllegalStateException("No marshaller for ExecutionStackModelBase subtype $unknownId")
    }

    val computeFrames: IRdCall<ComputeFramesArg, List<StackFrameModelBase>> get() = _computeFrames

    init {
        bindableChildren.add("computeFrames" to _computeFrames)
    }
}
