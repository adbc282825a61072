// Stand-in for the debugger worker protocol's model of how to attach to a running process by its id: the abstract base of
// each kind of attach; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class ProcessIdAttachInfo(val processId: Int) : IPrintable {
    companion object : IAbstractDeclaration<ProcessIdAttachInfo> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ProcessIdAttachInfo =
            throw IllegalStateException("No marshaller for ProcessIdAttachInfo subtype $unknownId")
    }
}
