// Stand-in for the IDE's rd model of a request sent to the backend: the abstract base of each kind of request; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdRequest : IPrintable {
    companion object : IAbstractDeclaration<RdRequest> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdRequest =
            throw IllegalStateException("No marshaller for RdRequest subtype $unknownId")
    }
}
