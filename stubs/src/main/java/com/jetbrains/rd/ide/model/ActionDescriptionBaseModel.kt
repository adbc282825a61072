// Stand-in for the IDE's rd model of the description of an action or action group: the abstract base of each kind; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class ActionDescriptionBaseModel : IPrintable {
    companion object : IAbstractDeclaration<ActionDescriptionBaseModel> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): ActionDescriptionBaseModel =
            throw IllegalStateException("No marshaller for ActionDescriptionBaseModel subtype $unknownId")
    }
}
