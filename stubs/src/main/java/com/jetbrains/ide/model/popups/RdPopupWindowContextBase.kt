// Stand-in for the backend protocol's popup window context base model (an abstract base), written like the generated models.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class RdPopupWindowContextBase : IPrintable {
    companion object : IAbstractDeclaration<RdPopupWindowContextBase> {
        override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdPopupWindowContextBase =
            throw IllegalStateException("No marshaller for RdPopupWindowContextBase subtype $unknownId")
    }
}
