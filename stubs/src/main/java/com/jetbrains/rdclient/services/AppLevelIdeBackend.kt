// Stand-in for the thin client's application-level view of the backend: the backend's id of a frontend action (the
// thin client's action id mapping, RdActionsSupport) and the file of a document both sides know.
package com.jetbrains.rdclient.services

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rdclient.client.frontendSessions
import com.jetbrains.rdclient.document.FrontendDocumentHost

class AppLevelIdeBackend private constructor() {
  fun getBackendActionId(frontendActionId: String): String = RdActionsSupport.getInstance().getBackendActionId(frontendActionId)

  /** The file of a document both sides know: a file document's by its path on its file system, another's the file of the
   *  document bound under that id in a frontend session. */
  fun findVirtualFile(documentId: RdDocumentId): VirtualFile? {
    if (documentId is RdFileDocumentId)
      return VirtualFileManager.getInstance().getFileSystem(documentId.protocol)?.findFileByPath(documentId.filePath)
    return ApplicationManager.getApplication().frontendSessions.firstNotNullOfOrNull { session ->
      session.getService(FrontendDocumentHost::class.java)?.getOpenedDocuments()?.get(documentId)?.let { FileDocumentManager.getInstance().getFile(it) }
    }
  }

  companion object {
    private val instance = AppLevelIdeBackend()

    @JvmStatic
    fun getInstance(): AppLevelIdeBackend = instance
  }
}
