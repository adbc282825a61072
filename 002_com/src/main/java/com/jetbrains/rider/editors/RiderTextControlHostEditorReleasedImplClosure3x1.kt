package com.jetbrains.rider.editors

import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.jetbrains.rd.ide.model.RdDocumentId
import kotlinx.coroutines.CoroutineScope

/** The release of the event's editor is done: its document no longer counts among those whose editors are releasing. */
internal class RiderTextControlHostEditorReleasedImplClosure3x1(
  private val event: EditorFactoryEvent,
  private val documentId: RdDocumentId?,
  private val host: RiderTextControlHost
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (documentId != null) host.riderDocumentsOperationModel.releasingEditors.remove(documentId)
  }
}
