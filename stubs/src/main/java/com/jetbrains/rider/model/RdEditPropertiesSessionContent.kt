// Stand-in for the backend protocol's edit properties session content model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class RdEditPropertiesSessionContent : RdBindableBase() {
    companion object : IAbstractDeclaration<RdEditPropertiesSessionContent> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdEditPropertiesSessionContent =
            throw IllegalStateException("No marshaller for RdEditPropertiesSessionContent subtype $unknownId")
    }
}
