// Stand-in for the backend protocol's no frame execution info model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdNoFrameExecutionInfo(
    val moduleMvid: ModuleId?,
    val methodToken: Int?,
    val methodQualifiedName: String,
    val isUserCode: Boolean
) : IPrintable {
    companion object : IAbstractDeclaration<RdNoFrameExecutionInfo> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdNoFrameExecutionInfo =
            throw IllegalStateException("No marshaller for RdNoFrameExecutionInfo subtype $unknownId")
    }
}
