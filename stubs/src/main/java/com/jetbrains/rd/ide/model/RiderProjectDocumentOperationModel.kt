// Stand-in for the backend protocol's document operations of a solution: the typing session running now (null when
// none), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RiderProjectDocumentOperationModel : RdBindableBase() {
  val typingSession: IProperty<TypingSessionState?> = Property(null)

  override fun deepClone(): RiderProjectDocumentOperationModel = RiderProjectDocumentOperationModel()
}

val Solution.riderProjectDocumentOperationModel: RiderProjectDocumentOperationModel
  get() = getOrCreateExtension("riderProjectDocumentOperationModel", ::RiderProjectDocumentOperationModel)
