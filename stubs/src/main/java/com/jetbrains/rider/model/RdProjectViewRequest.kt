// Stand-in for the backend protocol's model of a project-view request: the abstract base of each kind; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdProjectViewRequest : IPrintable {
    companion object : IAbstractDeclaration<RdProjectViewRequest> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProjectViewRequest =
            throw IllegalStateException("No marshaller for RdProjectViewRequest subtype $unknownId")
    }
}
