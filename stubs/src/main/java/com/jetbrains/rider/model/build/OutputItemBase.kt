// Stand-in for the backend protocol's output item base model (an abstract base), written like the generated models.
package com.jetbrains.rider.model.build

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class OutputItemBase(
    val outKind: OutputKind,
    val projectId: Int?
) : IPrintable {
    companion object : IAbstractDeclaration<OutputItemBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): OutputItemBase =
            throw IllegalStateException("No marshaller for OutputItemBase subtype $unknownId")
    }
}
