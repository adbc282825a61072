// Stand-in for the backend protocol's model of what a command's path is relative to: the abstract base of each kind; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdCommandRelativeTo : IPrintable {
    companion object : IAbstractDeclaration<RdCommandRelativeTo> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdCommandRelativeTo =
            throw IllegalStateException("No marshaller for RdCommandRelativeTo subtype $unknownId")
    }
}
