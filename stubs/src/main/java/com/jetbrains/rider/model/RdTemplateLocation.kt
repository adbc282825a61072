// Stand-in for the backend protocol's template location model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdTemplateLocation : IPrintable {
    companion object : IAbstractDeclaration<RdTemplateLocation> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdTemplateLocation =
            throw IllegalStateException("No marshaller for RdTemplateLocation subtype $unknownId")
    }
}
