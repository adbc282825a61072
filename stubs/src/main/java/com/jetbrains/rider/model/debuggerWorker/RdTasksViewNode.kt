// Stand-in for the backend protocol's `RdTasksViewNode` (an abstract base), written like the generated models; its fields are those its subtypes pass it; a subtype
// this side has no marshaller for cannot be read.
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdTasksViewNode(
    val id: Int,
    val status: RdTasksViewNodeStatus,
    val waitsFor: List<Int>
) : IPrintable {
    companion object : IAbstractDeclaration<RdTasksViewNode> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdTasksViewNode =
            throw IllegalStateException("No marshaller for RdTasksViewNode subtype $unknownId")
    }
}
