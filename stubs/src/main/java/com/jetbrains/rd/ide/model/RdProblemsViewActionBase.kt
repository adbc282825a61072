// Stand-in for the IDE's rd model of an action offered by a problems-view item: the abstract base of each kind of action; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdProblemsViewActionBase : IPrintable {
    companion object : IAbstractDeclaration<RdProblemsViewActionBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdProblemsViewActionBase =
            throw IllegalStateException("No marshaller for RdProblemsViewActionBase subtype $unknownId")
    }
}
