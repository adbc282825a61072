// Stand-in for the backend protocol's diagram weighed edge base model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdDiagramWeighedEdgeBase(
    val weight: Int
) : IPrintable {
    companion object : IAbstractDeclaration<RdDiagramWeighedEdgeBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdDiagramWeighedEdgeBase =
            throw IllegalStateException("No marshaller for RdDiagramWeighedEdgeBase subtype $unknownId")
    }
}
