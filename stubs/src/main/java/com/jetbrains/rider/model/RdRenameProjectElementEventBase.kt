// Stand-in for the backend protocol's base of the events of a renamed project element (an abstract base), written like
// the generated models; no subtype or reader of its fields is in the tree.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdRenameProjectElementEventBase : IPrintable {
    companion object : IAbstractDeclaration<RdRenameProjectElementEventBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdRenameProjectElementEventBase =
            throw IllegalStateException("No marshaller for RdRenameProjectElementEventBase subtype $unknownId")
    }
}
