// Stand-in for the backend protocol's unit test grouping controller item model (an abstract base), written like the generated models.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdUnitTestGroupingControllerItem : IPrintable {
    companion object : IAbstractDeclaration<RdUnitTestGroupingControllerItem> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdUnitTestGroupingControllerItem =
            throw IllegalStateException("No marshaller for RdUnitTestGroupingControllerItem subtype $unknownId")
    }
}
