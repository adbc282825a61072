// Stand-in for the backend protocol's model of the solution's frontend documents (generated; used by 002): the
// frontend's id and info of each document it opened (path, project model id), the backend's request for a document's
// id, and the documents and editors the backend closed. In stubs/rider-protocol, compiled with 002, since it names
// 002's RdFrontendDocumentInfo.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdSignal
import com.jetbrains.rd.ide.model.Solution

class RiderDocumentModel : RdBindableBase() {
  val initialize: RdCall<Unit, Unit> = RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void)
  val createDocumentId: RdCall<RdFrontendDocumentInfo, RdCreateDocumentIdResult> = RdCall(RdFrontendDocumentInfo, RdCreateDocumentIdResult)
  val documentInfo: RdMap<RdFrontendDocumentId, RdFrontendDocumentInfo> = RdMap(RdFrontendDocumentId, RdFrontendDocumentInfo)
  val documentClosedOnBackend: RdSignal<DocumentClosedChange> = RdSignal(DocumentClosedChange)
  val textControlClosedOnBackend: RdSignal<EditorClosedChange> = RdSignal(EditorClosedChange)

  init {
    bindableChildren.add("initialize" to initialize)
    bindableChildren.add("createDocumentId" to createDocumentId)
    bindableChildren.add("documentInfo" to documentInfo)
    bindableChildren.add("documentClosedOnBackend" to documentClosedOnBackend)
    bindableChildren.add("textControlClosedOnBackend" to textControlClosedOnBackend)
  }

  override fun deepClone(): RiderDocumentModel = RiderDocumentModel()
}

val Solution.riderDocumentModel: RiderDocumentModel get() = getOrCreateExtension("riderDocumentModel", ::RiderDocumentModel)
