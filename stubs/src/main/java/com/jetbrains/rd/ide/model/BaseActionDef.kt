// Stand-in for the IDE's rd model of an action definition sent by the backend: the abstract base of each kind; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class BaseActionDef : IPrintable {
    companion object : IAbstractDeclaration<BaseActionDef> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): BaseActionDef =
            throw IllegalStateException("No marshaller for BaseActionDef subtype $unknownId")
    }
}
