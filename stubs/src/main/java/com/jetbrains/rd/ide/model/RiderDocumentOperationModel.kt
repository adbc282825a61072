// Stand-in for the backend protocol's document operations of a client: the documents whose editors are being released
// now, written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdSet

class RiderDocumentOperationModel : RdBindableBase() {
  val releasingEditors: RdSet<RdDocumentId> = RdSet(AbstractPolymorphic(RdDocumentId))

  init {
    bindableChildren.add("releasingEditors" to releasingEditors)
  }

  override fun deepClone(): RiderDocumentOperationModel = RiderDocumentOperationModel()
}

val IProtocol.riderDocumentOperationModel: RiderDocumentOperationModel
  get() = getOrCreateExtension("riderDocumentOperationModel", ::RiderDocumentOperationModel)
