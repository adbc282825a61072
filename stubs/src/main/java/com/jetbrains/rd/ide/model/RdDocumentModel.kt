// Stand-in for the IDE protocol's model of a document both sides know: the abstract base of each kind (a text buffer's,
// the patch engine's), with its extensions and the side that created it; a subtype this side has no marshaller for
// cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class RdDocumentModel(val extensions: List<DocumentExtension>, val creationSide: CreationSide) : RdBindableBase() {
  companion object : IAbstractDeclaration<RdDocumentModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): RdDocumentModel =
      throw IllegalStateException("No marshaller for RdDocumentModel subtype $unknownId")
  }
}
