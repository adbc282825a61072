// Stand-in for the IDE's rd model of a document's id on the protocol: the abstract base of each kind of id; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdDocumentId : IPrintable {
    companion object : IAbstractDeclaration<RdDocumentId> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdDocumentId =
            throw IllegalStateException("No marshaller for RdDocumentId subtype $unknownId")
    }
}
