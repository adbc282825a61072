// Stand-in for the IDE protocol's model of a document held in a text buffer, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.rdtext.impl.RdTextBuffer

open class RdTextBufferDocumentModel(
  val text: RdTextBuffer,
  extensions: List<DocumentExtension> = emptyList(),
  creationSide: CreationSide = CreationSide.Frontend
) : RdDocumentModel(extensions, creationSide) {
  init { bindableChildren.add("text" to text) }

  override fun deepClone(): RdTextBufferDocumentModel = RdTextBufferDocumentModel(text.deepClone(), extensions, creationSide)
}
