// Stand-in for the backend protocol's project model dump model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdProjectModelDump : IPrintable {
    companion object : IAbstractDeclaration<RdProjectModelDump> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProjectModelDump =
            throw IllegalStateException("No marshaller for RdProjectModelDump subtype $unknownId")
    }
}
