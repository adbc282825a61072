/*
 * Connects the frontend's document handling to a backend protocol model. When the model extension
 * is created, bindModel installs handlers that turn off trailing-space stripping, queue document
 * recovery, and save or reload files. A save runs either right away (saveAll, saveFiles) or after
 * syncing from the backend finishes, and per-file saves go through saveDocumentForceUndo. Going
 * the other way, a listener that fires before a document is saved defers work to the UI thread: it
 * stops preemptive completion and tells the backend which file was saved. All handlers end with
 * serviceLifetime, and recoveringQueue is disposed through a disposable nested in that lifetime.
 */
package com.jetbrains.rider.document

import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.UndoUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.impl.TrailingSpacesStripper
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.application
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.document.toDebugString
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RiderProjectDocumentOperationModel
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.util.idea.toVirtualFile
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.editors.RiderBackendInteractionHelper

class DocumentHostHelper(internal val session: ClientProjectSession) : LifetimedService() {
  companion object {
    fun getInstance(project: Project): DocumentHostHelper {
      return getInstance(project.frontendProjectSession)
    }

    /**
     * Calls error when the session has no such service, so callers get an exception instead of
     * null.
     */
    fun getInstance(session: ClientProjectSession): DocumentHostHelper {
      return session.getService(DocumentHostHelper::class.java) ?: error("Can't find service for $session")
    }
  }

  /**
   * Disposed when serviceLifetime ends, which also disposes recoveringQueue, the parent passed to
   * it.
   */
  val disposable: Disposable = serviceLifetime.createNestedDisposable()

  /**
   * Merges updates over 500 ms. With setRestartTimerOnAdd(true), each new request restarts the
   * timer, so a burst of needRecover commands is flushed only after it goes quiet.
   */
  private val recoveringQueue =
    MergingUpdateQueue("recoverQueue", 500, true, MergingUpdateQueue.ANY_COMPONENT, disposable,
      null, true)
      .setRestartTimerOnAdd(true)

  /**
   * Because this is a set, a document reported several times before the queue flushes is stored
   * once.
   */
  internal val documentsToRecover = hashSetOf<RdDocumentId>()

  class ProtocolListener : SolutionExtListener<RiderProjectDocumentOperationModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RiderProjectDocumentOperationModel) {
      // Binding waits for the extension to exist, because operationModel reads this model from the
      // session's protocol model.
      getInstance(session).bindModel()
    }
  }

  private val operationModel: RiderProjectDocumentOperationModel get() = session.protocolModel.riderProjectDocumentOperationModel
  private fun bindModel() {
    // The view gives each path its own lifetime. Stripping is off while the path stays in the
    // collection and comes back on when the path is removed or the service ends. Paths with no
    // virtual file are ignored.
    operationModel.doNotStripFiles.view(serviceLifetime) { doNotStripLifetime, _, path ->
      val vf = path.toVirtualFile(false) ?: return@view
      TrailingSpacesStripper.setEnabled(vf, false)
      doNotStripLifetime.onTermination {
        TrailingSpacesStripper.setEnabled(vf, true)
      }
    }

    operationModel.needRecover.advise(serviceLifetime) { documentId ->
      application.assertIsDispatchThread()
      if (logger.isTraceEnabled) logger.trace("Received needRecover command for ${documentId.toDebugString()} document...")
      documentsToRecover.add(documentId)
      recoveringQueue.queue(DocumentHostHelperBindModelClosure2x2(this, "queue recover ${documentId.toDebugString()}"))
    }

    operationModel.saveAll.set { _, _ ->
      logger.info("saveAll command received...")

      // The save runs synchronously, and the reply is a task already set to true, so it tells the
      // backend only that the save finished.
      application.saveAll()

      logger.info("saveAll command has finished")
      val result = RdTask<Boolean>()
      result.set(true)
      return@set result
    }

    val fileDocumentManager = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance()

    operationModel.saveAllEditorsAfterBackendSync.set { _, _ ->
      require(CommandProcessor.getInstance().currentCommand == null) { "Cannot call 'save all files' inside ${CommandProcessor.getInstance().currentCommandName} command. This can potentially break the undo stack." }
      val task = RdTask<Boolean>()
      (RiderBackendInteractionHelper.getInstance(session.appSession)).onSyncFromBackendFinished(serviceLifetime) {
        // This runs only after the backend sync has finished, so the task completes only then.
        fileDocumentManager.saveAllDocuments()
        task.set(true)
      }
      return@set task
    }

    operationModel.reloadFileAfterBackendChange.set { filePath ->
      val vf = filePath.toVirtualFile(true) ?: return@set false
      // The synchronous, non-recursive refresh runs first so the reload sees the content the
      // backend wrote to disk.
      vf.refresh(false, false)
      fileDocumentManager.reloadFiles(vf)
      return@set true
    }

    operationModel.saveFileAfterBackendSync.set { filePath ->
      try {
        if (logger.isTraceEnabled) logger.trace("Got saveFileAfterBackendSync command for the file $filePath...")
        // The method returns true once the save is scheduled, not after it has run. It returns
        // false when the path has no file or no document, or when an exception is caught and
        // logged.
        val vf = filePath.toVirtualFile(true) ?: return@set false
        val document = fileDocumentManager.getDocument(vf) ?: return@set false

        (RiderBackendInteractionHelper.getInstance(session.appSession)).onSyncFromBackendFinished(serviceLifetime) { saveDocument(vf, document) }
        return@set true
      } catch (t: Throwable) {
        logger.error(t)
        false
      }
    }

    operationModel.saveFiles.set { filePaths ->
      return@set saveFiles(filePaths)
    }
  }

  internal val logger = Logger.getInstance(DocumentHostHelper::class.java)
  /**
   * Each path is saved right away. A path with no file or no document is skipped without changing
   * the result. The result becomes false only when saving a path throws, and the loop then goes
   * on. Example: with three paths where the second throws, the first and third are saved and the
   * method returns false.
   */
  fun saveFiles(filePaths: List<String>): Boolean {
    var result = true
    if (logger.isTraceEnabled) logger.trace("Got saveFiles command for ${filePaths.size} files")
    filePaths.forEach { path ->
      try {
        if (logger.isTraceEnabled) logger.trace("Saving file $path right away...")
        val vf = path.toVirtualFile(true)
        if (vf == null) {
          logger.trace("Couldn't find vf by path $path")
          return@forEach
        }
        val document = FileDocumentManager.getInstance().getDocument(vf)
        if (document == null) {
          logger.trace("Couldn't find document for vf $vf")
          return@forEach
        }
        saveDocument(vf, document)
      } catch (t: Throwable) {
        logger.error("error while saving document $path. Exception:\n$t")
        result = false
      }
    }
    return result
  }

  private fun saveDocument(vf: VirtualFile, document: Document) {
    if (logger.isTraceEnabled) logger.trace("Syncing from backend is finished, no editors found for this document -> do save file ${vf.path}")
    saveDocumentForceUndo(document, vf)
  }

  private fun saveDocumentForceUndo(document : Document, vf : VirtualFile) {
    UndoUtil.forceUndoIn(vf) {
      // saveDocumentAsIs writes the text without the trailing-space stripping that a normal save
      // applies.
      com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveDocumentAsIs(document)
    }
  }

  /**
   * Before a document is saved, terminates the running completion in its editors (unless a lookup is active)
   * and notifies the backend that the document was saved.
   */
  class BeforeDocumentSavedListener(val project: Project) : FileDocumentManagerListener {
    override fun beforeDocumentSaving(document: Document) {
      getInstance(project).processBeforeSaving(project, document)
    }
  }

  private fun processBeforeSaving(project: Project, document: Document) {
    // Documents that have no backing file are skipped entirely, so the backend is not notified
    // about them.
    val file = FileDocumentManager.getInstance().getFile(document) ?: return
    // The work is deferred, so the project may be disposed by the time it runs, which the check
    // below guards against.
    application.invokeLater {
      if (project.isDisposed) return@invokeLater

      // Completion is stopped in every editor only when no lookup is active. With an active
      // lookup, completion is left running.
      if (LookupManagerImpl.getInstance(project).activeLookup == null)
        EditorFactory.getInstance().getEditors(document, project).forEach { PreemptiveCompletionHost.getInstance(project).terminateCurrentCompletion(it, "Save document on disk") }

      // The backend is notified whether or not completion was stopped.
      operationModel.afterDocumentInEditorSaved.fire(file.path)
    }
  }
}
