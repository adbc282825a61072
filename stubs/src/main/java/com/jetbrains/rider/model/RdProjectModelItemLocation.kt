// Stand-in for the backend protocol's model of where a project-model item is: the abstract base of each kind of location; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdProjectModelItemLocation : IPrintable {
    companion object : IAbstractDeclaration<RdProjectModelItemLocation> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProjectModelItemLocation =
            throw IllegalStateException("No marshaller for RdProjectModelItemLocation subtype $unknownId")
    }
}
