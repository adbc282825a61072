// Stand-in for the backend protocol's documents operation model: the root extension of a client's protocol that
// document operations (the backend's command processor among them) hang from, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase

class DocumentsOperationModel : RdBindableBase() {
  override fun deepClone(): DocumentsOperationModel = DocumentsOperationModel()
}

val IProtocol.documentsOperationModel: DocumentsOperationModel get() = getOrCreateExtension("documentsOperationModel", ::DocumentsOperationModel)

val DocumentsOperationModel.rdCommandProcessor: RdCommandProcessor get() = getOrCreateExtension("rdCommandProcessor", ::RdCommandProcessor)
