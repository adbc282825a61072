// Stand-in for the backend protocol's target connection status base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class TargetConnectionStatusBase : IPrintable {
    companion object : IAbstractDeclaration<TargetConnectionStatusBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TargetConnectionStatusBase =
            throw IllegalStateException("No marshaller for TargetConnectionStatusBase subtype $unknownId")
    }
}
