// Stand-in for the IDE protocol's markup model of a document: the highlighters the backend puts on the document (by their
// ids), written like the generated models; an extension of the document's model (`markupModel`) that the backend makes.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap

class RdMarkupModel : RdBindableBase() {
  val highlighters: RdMap<Long, HighlighterModel> = RdMap(FrameworkMarshallers.Long, AbstractPolymorphic(HighlighterModel))

  init {
    bindableChildren.add("highlighters" to highlighters)
  }

  override fun deepClone(): RdMarkupModel = RdMarkupModel()
}

val RdDocumentModel.markupModel: RdMarkupModel get() = getOrCreateExtension("markupModel", ::RdMarkupModel)
