package com.jetbrains.rider.document

import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.document.toDebugString
import com.jetbrains.rider.editors.EditorSynchronizerWithTypingSession

/**
 * The queued recovery: each document the backend asked to recover since the last run sends its text again, and its
 * editors their selections.
 */
internal class DocumentHostHelperBindModelClosure2x2(private val host: DocumentHostHelper, identity: String) : Update(identity) {
  override fun run() {
    val documents = host.documentsToRecover.toList()
    host.documentsToRecover.clear()
    for (documentId in documents) {
      if (host.logger.isTraceEnabled) host.logger.trace("Recovering ${documentId.toDebugString()}...")
      TextBufferDocumentSynchronizer.recoverDocumentModelSynchronization(documentId, host.session.appSession)
      EditorSynchronizerWithTypingSession.recoverEditorsSynchronization(documentId, host.session.appSession)
    }
  }
}
