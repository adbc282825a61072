// Stand-in for the thin client's document host of a client session: it binds each document an editor of a project
// opens to the backend while an editor of it is open: it gives the document an id and a protocol model (which its
// subclass makes), puts the model in the session's documents (which the backend's end reads) and makes the document's
// synchronizer (the subclass's), which keeps the two texts in step; the backend's markup of it shows through the markup host.
package com.jetbrains.rdclient.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.createDocumentId
import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocol

abstract class FrontendDocumentHost(val session: ClientAppSession) : LifetimedService() {
  private class Bound(val document: Document, val lifetime: LifetimeDefinition, val synchronizer: DocumentSynchronizer)

  private val opened = LinkedHashMap<RdDocumentId, Bound>()

  /** The bound documents by their ids. */
  fun getOpenedDocuments(): Map<RdDocumentId, Document> = synchronized(opened) { opened.mapValues { it.value.document } }

  /** The id of [document], if it is bound. */
  fun getDocumentId(document: Document): RdDocumentId? = synchronized(opened) { opened.entries.firstOrNull { it.value.document === document }?.key }

  /** The synchronizer of the document bound under [documentId], if one is. */
  fun getSynchronizer(documentId: RdDocumentId): DocumentSynchronizer? = synchronized(opened) { opened[documentId]?.synchronizer }

  /** The synchronizer of [document], if it is bound. */
  fun getDocumentSynchronizer(document: Document): DocumentSynchronizer? = getDocumentId(document)?.let { synchronized(opened) { opened[it]?.synchronizer } }

  /** The id of a file's document: its path on its file system; another document's, its identity in memory. */
  open fun createId(document: Document): RdDocumentId =
    FileDocumentManager.getInstance().getFile(document)?.createDocumentId() ?: createDocumentId("${System.identityHashCode(document)}", "memory")

  abstract fun createModel(document: Document, extensions: List<DocumentExtension>): RdDocumentModel

  abstract fun createDocumentSynchronizer(lifetime: Lifetime, documentId: RdDocumentId, ideaDocument: Document, documentModel: RdDocumentModel, session: ClientAppSession): DocumentSynchronizer

  /** Binds [document] once: its id, its model in the session's documents, and its synchronizer for as long as it stays bound. */
  fun registerDocument(document: Document): RdDocumentId {
    getDocumentId(document)?.let { return it }
    val documentId = createId(document)
    val model = createModel(document, emptyList())
    val lifetime = serviceLifetime.createNested()
    com.jetbrains.rdclient.daemon.FrontendMarkupHost.documentBound(lifetime, session, model, document)
    session.protocol.documentsOperationModel.documents[documentId] = model
    lifetime.onTermination { session.protocol.documentsOperationModel.documents.remove(documentId) }
    val synchronizer = createDocumentSynchronizer(lifetime, documentId, document, model, session)
    synchronized(opened) { opened[documentId] = Bound(document, lifetime, synchronizer) }
    return documentId
  }

  open fun unregisterDocument(documentId: RdDocumentId) {
    synchronized(opened) { opened.remove(documentId) }?.lifetime?.terminate()
  }

  /** Binds the document of each editor of a project that opens, and unbinds it when its last editor closes. */
  class EditorListener : EditorFactoryListener {
    override fun editorCreated(event: EditorFactoryEvent) {
      val project = event.editor.project ?: return
      project.frontendProjectSession.appSession.getService(FrontendDocumentHost::class.java)?.registerDocument(event.editor.document)
    }

    override fun editorReleased(event: EditorFactoryEvent) {
      val project = event.editor.project ?: return
      val host = project.frontendProjectSession.appSession.getService(FrontendDocumentHost::class.java) ?: return
      if (EditorFactory.getInstance().allEditors.none { it !== event.editor && it.document === event.editor.document })
        host.getDocumentId(event.editor.document)?.let(host::unregisterDocument)
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): FrontendDocumentHost =
      session.getService(FrontendDocumentHost::class.java) ?: error("No document host is registered")
  }
}
