// Stand-in for the backend protocol's ask for actions arg model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class AskForActionsArg : IPrintable {
    companion object : IAbstractDeclaration<AskForActionsArg> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): AskForActionsArg =
            throw IllegalStateException("No marshaller for AskForActionsArg subtype $unknownId")
    }
}
