// Stand-in for the backend protocol's debugger start info base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DebuggerStartInfoBase : IPrintable {
    companion object : IAbstractDeclaration<DebuggerStartInfoBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DebuggerStartInfoBase =
            throw IllegalStateException("No marshaller for DebuggerStartInfoBase subtype $unknownId")
    }
}
