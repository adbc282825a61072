// Stand-in for the backend protocol's edit project property tab content model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdEditProjectPropertyTabContent : IPrintable {
    companion object : IAbstractDeclaration<RdEditProjectPropertyTabContent> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdEditProjectPropertyTabContent =
            throw IllegalStateException("No marshaller for RdEditProjectPropertyTabContent subtype $unknownId")
    }
}
