// Stand-in for the IDE protocol's model of a document held in a text buffer, written like the generated models: its
// text, the text controls (editors) both sides know of it, its extensions, the side that created it and whether only the
// write thread changes it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.rdtext.impl.RdDeferrableTextBuffer
import com.jetbrains.rd.rdtext.impl.RdTextBuffer

open class RdTextBufferDocumentModel(
  val text: RdTextBuffer,
  val textControls: RdMap<TextControlId, TextControlModel>,
  extensions: List<DocumentExtension>,
  creationSide: CreationSide,
  val isWriteThreadOnly: Boolean = true
) : RdDocumentModel(extensions, creationSide) {
  constructor(text: RdTextBuffer, extensions: List<DocumentExtension> = emptyList(), creationSide: CreationSide = CreationSide.Frontend) :
    this(text, RdMap(AbstractPolymorphic(TextControlId), AbstractPolymorphic(TextControlModel)), extensions, creationSide)

  /** The buffer and the controls under the names a generated subtype reads and writes them by (one over a deferrable
   *  buffer). */
  val _text: RdDeferrableTextBuffer get() = text as RdDeferrableTextBuffer
  val _textControls: RdMap<TextControlId, TextControlModel> get() = textControls

  init {
    bindableChildren.add("text" to text)
    bindableChildren.add("textControls" to textControls)
  }

  override fun deepClone(): RdTextBufferDocumentModel =
    RdTextBufferDocumentModel(text.deepClone(), textControls.deepClone(), extensions, creationSide, isWriteThreadOnly)
}
