// Stand-in for the IDE's rd model of an icon sent over the protocol: the abstract base whose subtypes name an icon;
// a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.util.string.IPrintable

abstract class IconModel : IPrintable {
  companion object : IAbstractDeclaration<IconModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): IconModel =
      throw IllegalStateException("No marshaller for icon model $unknownId")
  }
}
