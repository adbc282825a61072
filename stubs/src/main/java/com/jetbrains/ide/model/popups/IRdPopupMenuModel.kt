// Stand-in for the IDE protocol's popup menu model (an abstract declaration), written like the generated models: only the
// type, as the files that read its members (the Alt+Enter popups) are left out; a subtype this side has no marshaller for
// cannot be read.
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx

interface IRdPopupMenuModel {
  companion object : IAbstractDeclaration<IRdPopupMenuModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): IRdPopupMenuModel =
      throw IllegalStateException("No marshaller for IRdPopupMenuModel subtype $unknownId")
  }
}
