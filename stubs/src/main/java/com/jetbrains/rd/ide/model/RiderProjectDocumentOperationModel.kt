// Stand-in for the backend protocol's document operations of a solution: the typing session running now (null when
// none), the backend's dump of its text controls (whether to print precise paths), the files whose trailing spaces are
// not stripped, the backend's commands to recover a document and to save or reload files (answered by the frontend),
// and the frontend's word that a document in an editor was saved (its path), written like the generated models.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.AbstractPolymorphic
import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdList
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.framework.list
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class RiderProjectDocumentOperationModel : RdBindableBase() {
  val typingSession: IProperty<TypingSessionState?> = Property(null)
  /** Whether the backend is committing a document transaction. */
  val committingTransaction: IProperty<Boolean> = Property(false)
  val dumpBackendTextControls: RdCall<Boolean, String> = RdCall(FrameworkMarshallers.Bool, FrameworkMarshallers.String)
  val doNotStripFiles: RdList<String> = RdList(FrameworkMarshallers.String)
  val needRecover: RdSignal<RdDocumentId> = RdSignal(AbstractPolymorphic(RdDocumentId))
  val saveAll: RdCall<Unit, Boolean> = RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Bool)
  val saveAllEditorsAfterBackendSync: RdCall<Unit, Boolean> = RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Bool)
  val reloadFileAfterBackendChange: RdCall<String, Boolean> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
  val saveFileAfterBackendSync: RdCall<String, Boolean> = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
  val saveFiles: RdCall<List<String>, Boolean> = RdCall(FrameworkMarshallers.String.list(), FrameworkMarshallers.Bool)
  val afterDocumentInEditorSaved: RdSignal<String> = RdSignal(FrameworkMarshallers.String)

  init {
    bindableChildren.add("dumpBackendTextControls" to dumpBackendTextControls)
    bindableChildren.add("doNotStripFiles" to doNotStripFiles)
    bindableChildren.add("needRecover" to needRecover)
    bindableChildren.add("saveAll" to saveAll)
    bindableChildren.add("saveAllEditorsAfterBackendSync" to saveAllEditorsAfterBackendSync)
    bindableChildren.add("reloadFileAfterBackendChange" to reloadFileAfterBackendChange)
    bindableChildren.add("saveFileAfterBackendSync" to saveFileAfterBackendSync)
    bindableChildren.add("saveFiles" to saveFiles)
    bindableChildren.add("afterDocumentInEditorSaved" to afterDocumentInEditorSaved)
  }

  override fun deepClone(): RiderProjectDocumentOperationModel = RiderProjectDocumentOperationModel()
}

val Solution.riderProjectDocumentOperationModel: RiderProjectDocumentOperationModel
  get() = getOrCreateExtension("riderProjectDocumentOperationModel", ::RiderProjectDocumentOperationModel)
