// Stand-in for the backend protocol's model of a text control (an editor of a document both sides know): the abstract
// base of each kind (the frontend layer's typing-session one, the patch engine's), with where it is to be opened, the side that
// created it and its extensions; a subtype this side has no marshaller for cannot be read.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractBuffer
import com.jetbrains.rd.framework.IAbstractDeclaration
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.SerializationCtx
import com.jetbrains.rd.framework.base.RdBindableBase

abstract class TextControlModel(
  val openFileDescriptor: RdOpenFileDescriptor?,
  val creationSide: CreationSide,
  val extensions: Array<out TextControlExtension>
) : RdBindableBase() {
  companion object : IAbstractDeclaration<TextControlModel> {
    override fun readUnknownInstance(ctx: SerializationCtx, buffer: AbstractBuffer, unknownId: RdId, size: Int): TextControlModel =
      throw IllegalStateException("No marshaller for TextControlModel subtype $unknownId")
  }
}
