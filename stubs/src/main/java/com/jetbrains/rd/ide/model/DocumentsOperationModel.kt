// Stand-in for the backend protocol's documents operation model: the root extension of a client's protocol that
// document operations (the backend's command processor among them) hang from, and the documents both sides know by their
// ids, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdMap

class DocumentsOperationModel : RdBindableBase() {
  val documents: RdMap<RdDocumentId, RdDocumentModel> = RdMap(AbstractPolymorphic(RdDocumentId), AbstractPolymorphic(RdDocumentModel))

  init {
    bindableChildren.add("documents" to documents)
  }

  override fun deepClone(): DocumentsOperationModel = DocumentsOperationModel()
}

val IProtocol.documentsOperationModel: DocumentsOperationModel get() = getOrCreateExtension("documentsOperationModel", ::DocumentsOperationModel)

val DocumentsOperationModel.rdCommandProcessor: RdCommandProcessor get() = getOrCreateExtension("rdCommandProcessor", ::RdCommandProcessor)
