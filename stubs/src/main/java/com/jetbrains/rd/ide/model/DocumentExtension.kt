// Stand-in for the IDE protocol's extension of a document model: the abstract base of each kind; a subtype this side has
// no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class DocumentExtension : IPrintable {
  companion object : IAbstractDeclaration<DocumentExtension> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): DocumentExtension =
      throw IllegalStateException("No marshaller for DocumentExtension subtype $unknownId")
  }
}
