// Stand-in for the backend protocol's document operations of a solution: the typing session running now (null when
// none) and the backend's dump of its text controls (whether to print precise paths), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RiderProjectDocumentOperationModel : RdBindableBase() {
  val typingSession: IProperty<TypingSessionState?> = Property(null)
  val dumpBackendTextControls: RdCall<Boolean, String> = RdCall(FrameworkMarshallers.Bool, FrameworkMarshallers.String)

  init {
    bindableChildren.add("dumpBackendTextControls" to dumpBackendTextControls)
  }

  override fun deepClone(): RiderProjectDocumentOperationModel = RiderProjectDocumentOperationModel()
}

val Solution.riderProjectDocumentOperationModel: RiderProjectDocumentOperationModel
  get() = getOrCreateExtension("riderProjectDocumentOperationModel", ::RiderProjectDocumentOperationModel)
