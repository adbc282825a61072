// Stand-in for the backend protocol's diagram node base v2 model (an abstract base), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdDiagramNodeBaseV2(
    val name: String
) : IPrintable {
    companion object : IAbstractDeclaration<RdDiagramNodeBaseV2> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdDiagramNodeBaseV2 =
            throw IllegalStateException("No marshaller for RdDiagramNodeBaseV2 subtype $unknownId")
    }
}
