// Stand-in for the backend protocol's tx output item base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class TxOutputItemBase(
    val outKind: TxOutputKind,
    val projectId: Int?
) : IPrintable {
    companion object : IAbstractDeclaration<TxOutputItemBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TxOutputItemBase =
            throw IllegalStateException("No marshaller for TxOutputItemBase subtype $unknownId")
    }
}
