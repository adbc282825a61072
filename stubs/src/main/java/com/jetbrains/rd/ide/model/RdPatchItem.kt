// Stand-in for the IDE's rd model of one item of a patch: the abstract base of each kind of change a patch carries; a
// subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdPatchItem : IPrintable {
    companion object : IAbstractDeclaration<RdPatchItem> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdPatchItem =
            throw IllegalStateException("No marshaller for RdPatchItem subtype $unknownId")
    }
}
