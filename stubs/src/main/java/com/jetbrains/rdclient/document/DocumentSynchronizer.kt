// Stand-in for the thin client's document synchronizer: a file document as the protocol knows it, by id and version
// (the document's modification stamp).
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.frontendProjectSession

class DocumentSynchronizer(private val document: Document, val documentId: String, private val project: Project? = null) {
  val version: Long get() = document.modificationStamp

  /** The document's model as the project's frontend session bound it; null while it is not bound. */
  val modelDocument: com.jetbrains.rd.ide.model.RdDocumentModel?
    get() = project?.let { document.getDocumentSynchronizer(it.frontendProjectSession.appSession)?.modelDocument as? com.jetbrains.rd.ide.model.RdDocumentModel }
}

/** The rd platform's synchronizer of [this] document in a client session: the one its document host bound it with. */
fun Document.getDocumentSynchronizer(session: com.intellij.openapi.client.ClientAppSession): com.jetbrains.rd.ide.document.DocumentSynchronizer? =
  session.getService(FrontendDocumentHost::class.java)?.getDocumentSynchronizer(this)

/** The synchronizer of a document read from a file; null for other documents. */
fun Document.getDocumentSynchronizer(project: Project): DocumentSynchronizer? =
  FileDocumentManager.getInstance().getFile(this)?.let { DocumentSynchronizer(this, it.url, project) }
