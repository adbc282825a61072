package com.jetbrains.rider.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RiderTextBufferDocumentModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * The synchronizer of a document the frontend created, whose text buffer it masters, for as long as [lifetime] lasts.
 */
class RiderDocumentSynchronizer(
  lifetime: Lifetime,
  session: ClientAppSession,
  document: Document,
  file: VirtualFile?,
  modelDocument: RiderTextBufferDocumentModel,
  documentId: RdDocumentId,
  suppressor: FrontendDocumentSuppressor
) : TextBufferDocumentSynchronizer(session, document, file, modelDocument, documentId, suppressor) {
  override val documentLifetime: Lifetime = lifetime
}
