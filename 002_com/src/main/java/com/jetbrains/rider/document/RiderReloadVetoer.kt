/*
 * Vetoes automatic saves and reloads of documents while a gateway sync or a backend command is
 * running. It also defers reloads requested inside runWithReloadSuppress. The companion keeps
 * shared static state: a loading flag and the documents whose reloads were refused while the flag
 * was set. When the suppressed action ends, those documents are reloaded from disk and the set is
 * emptied. The state is plain and unsynchronized, and the methods that touch it are marked
 * @RequiresEdt.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.command.undo.UndoConstants
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileDocumentSynchronizationVetoer
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.rdCommandProcessor
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rider.editors.RiderBackendInteractionHelper

/**
 * Vetoes document saving and reloading while the backend is syncing or running a command.
 */
class RiderReloadVetoer : FileDocumentSynchronizationVetoer() {

  companion object {
    private val logger = Logger.getInstance(RiderReloadVetoer::class.java)

    /**
     * This is true only while runWithReloadSuppress runs its action. mayReloadFileContent reads it
     * to decide between queuing and a plain refusal.
     */
    private var isDocumentLoading = false
    /**
     * Being a set, it reloads a document that was refused several times only once.
     */
    private val documentsToReload = mutableSetOf<Document>()

    @RequiresEdt
    fun runWithReloadSuppress(createdFilePath: String, action: () -> Unit) {
      try {
        logger.debug("runWithReloadSuppress: Add suppression for: $createdFilePath")
        isDocumentLoading = true
        action.invoke()
        logger.debug("runWithReloadSuppress: Remove suppression for: $createdFilePath")
      }
      finally {
        // Because this runs in finally, the flag is reset and deferred reloads are replayed even
        // if the action throws.
        isDocumentLoading = false
        runSuppressedReloads()
      }
    }

    fun rememberReloadRequest(document: Document) {
      documentsToReload.add(document)
    }

    private fun runSuppressedReloads() {
      try {
        for (document in documentsToReload) {
          FileDocumentManager.getInstance().reloadFromDisk(document)
        }
      }
      finally {
        // Clearing in finally empties the set even if a reload throws, so no document stays queued
        // for a later call.
        documentsToReload.clear()
      }
    }
  }

  @RequiresEdt
  override fun maySaveDocument(document: Document, isSaveExplicit: Boolean): Boolean {
    val text = document.text
    // Only the first 15 characters of the text are logged.
    logger.debug("maySaveDocument for ${text.take(15)}")

    val application = ApplicationManager.getApplication()
    // Explicit saves, and any save after the application is disposed, are always allowed. Other
    // saves are allowed only when no gateway is syncing.
    if (application.isDisposed || isSaveExplicit) {
      return true
    }

    return !isSyncingFromBackend()
  }

  /**
   * Returns true as soon as any frontend session has either a current rd command or a backend
   * command reported by RdCommandService.
   */
  private fun isUnderBackendCommand(): Boolean {
    for (session in ClientSessionsManager.getAppSessions(ClientKind.FRONTEND)) {
      // Approximate criteria:
      // - Some user command is running;
      // - A backend command is running.
      if (session.protocol.documentsOperationModel.rdCommandProcessor.currentCommand.value != null) {
        return true
      }
      if (RdCommandService.getInstance(session).hasBackendCommand) {
        return true
      }
    }
    return false
  }

  @RequiresEdt
  override fun mayReloadFileContent(file: VirtualFile, document: Document): Boolean {
    logger.debug("mayReloadFileContent for $file")

    // The sync, FORCE_RECORD_UNDO and backend-command checks refuse the reload without remembering
    // it. Only the loading case queues the document. For example, a reload during
    // runWithReloadSuppress while a backend command runs is refused and never replayed.
    if (isSyncingFromBackend()) return false
    if (file.getUserData(UndoConstants.FORCE_RECORD_UNDO) != null) return false

    val underBackendCommand = isUnderBackendCommand()
    logger.debug("isUnderBackendCommand = $underBackendCommand")
    if (underBackendCommand) return false

    logger.debug("isDocumentLoading = $isDocumentLoading")
    if (isDocumentLoading) {
      rememberReloadRequest(document)
      return false
    }

    val application = ApplicationManager.getApplication()
    if (application.isDisposed) {
      return true
    }

    return true
  }

  private fun isSyncingFromBackend(): Boolean {
    for (openProject in ProjectManager.getInstance().openProjects) {
      // Projects that are not initialized or are already disposed are skipped before the helper is
      // asked.
      if (openProject.isInitialized && !openProject.isDisposed && RiderBackendInteractionHelper.getInstance(openProject).isAnyGatewaySyncing) {
        return true
      }
    }
    return false
  }
}
