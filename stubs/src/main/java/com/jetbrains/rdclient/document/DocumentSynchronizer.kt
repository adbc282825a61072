// Stand-in for the thin client's document synchronizer: a file document as the protocol knows it, by id and version
// (the document's modification stamp).
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project

class DocumentSynchronizer(private val document: Document, val documentId: String) {
  val version: Long get() = document.modificationStamp
}

/** The rd platform's synchronizer of [this] document in a client session: the one its document host bound it with. */
fun Document.getDocumentSynchronizer(session: com.intellij.openapi.client.ClientAppSession): com.jetbrains.rd.ide.document.DocumentSynchronizer? =
  session.getService(FrontendDocumentHost::class.java)?.getDocumentSynchronizer(this)

/** The synchronizer of a document read from a file; null for other documents. */
fun Document.getDocumentSynchronizer(project: Project): DocumentSynchronizer? =
  FileDocumentManager.getInstance().getFile(this)?.let { DocumentSynchronizer(this, it.url) }
