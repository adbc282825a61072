// Stand-in for the backend protocol's extension of a text control (the features' models a text control carries), the
// abstract declaration its subtypes are read as.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class TextControlExtension : RdBindableBase() {
  companion object : IAbstractDeclaration<TextControlExtension> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TextControlExtension =
      throw IllegalStateException("No marshaller for TextControlExtension subtype $unknownId")
  }
}
