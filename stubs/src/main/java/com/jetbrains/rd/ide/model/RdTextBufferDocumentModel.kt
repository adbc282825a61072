// Stand-in for the IDE protocol's model of a document held in a text buffer, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.rdtext.impl.RdTextBuffer

class RdTextBufferDocumentModel(val text: RdTextBuffer) : RdBindableBase() {
  init { bindableChildren.add("text" to text) }

  override fun deepClone(): RdTextBufferDocumentModel = RdTextBufferDocumentModel(text.deepClone())
}
