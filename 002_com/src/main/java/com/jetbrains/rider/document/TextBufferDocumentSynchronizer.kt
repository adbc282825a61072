/*
 * Keeps an IDE document and a text-buffer model document in step in both directions. Local edits
 * reach documentChanged, are turned into model changes and are either fired at once or queued
 * while the suppressor asks for it; flushChanges later pushes the queue. Backend changes arrive
 * through receiveDocumentChange inside a write command, with backendUpdateInProgressMarker set so
 * the listener does not send them back. If applying a backend change throws, a recover request is
 * recorded and the buffer is reset to the document text, unless an AccumulatedRecoverRequests
 * holder has switched automatic recovery off.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.ex.PrioritizedDocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.document.createLogCategory
import com.jetbrains.rd.ide.document.isLocalFile
import com.jetbrains.rd.ide.document.toDebugString
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.DocumentVersion
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdFileDocumentId
import com.jetbrains.rd.ide.model.RdTextBufferDocumentModel
import com.jetbrains.rd.platform.util.IDocumentRangeShifter
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.rdtext.impl.RdTextBuffer
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.assertAlive
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rider.daemon.TextBufferDocumentRangeShifter
import com.jetbrains.rider.protocol.getProjectSessionOrNull
import java.io.File

abstract class TextBufferDocumentSynchronizer(protected val session: ClientAppSession, override val document: Document, private val file: VirtualFile?,
                                              override val modelDocument: RdTextBufferDocumentModel, val documentId: RdDocumentId, val suppressor: FrontendDocumentSuppressor) : PrioritizedDocumentListener, DocumentSynchronizer {
  companion object {
    /**
     * Shared by all instances and incremented once per construction, so each synchronizer gets its
     * own logger name.
     */
    private var debugId = 0

    /**
     * Must run on the dispatch thread and acts only on local file ids; it returns quietly when the
     * file, its document or a synchronizer of this type cannot be found.
     */
    fun recoverDocumentModelSynchronization(documentId: RdDocumentId, session: ClientAppSession) {
      ApplicationManager.getApplication().assertIsDispatchThread()
      if(documentId is RdFileDocumentId && (documentId.isLocalFile())) {
        val filePath = documentId.filePath
        val file = VfsUtil.findFileByIoFile(File(filePath), true) ?: return
        val ideaDocument = FileDocumentManager.getInstance().getDocument(file) ?: return
        (ideaDocument.getDocumentSynchronizer(session) as? TextBufferDocumentSynchronizer)?.recover(ideaDocument.text)
      }
    }

    /**
     * Yields false when the document has no synchronizer of this type for the session.
     */
    fun isBackendUpdateInProgress(document: Document, session: ClientAppSession): Boolean
      = (document.getDocumentSynchronizer(session) as? TextBufferDocumentSynchronizer)?.backendUpdateInProgressMarker ?: false

  }

  /**
   * True only while receiveDocumentChange applies a backend change, so documentChanged ignores the
   * resulting document events instead of echoing them to the model.
   */
  protected var backendUpdateInProgressMarker = false
  private val logger : Logger

  open val isReceivingChange get() = false

  private val textBuffer get() = modelDocument.text

  /**
   * Cleared for as long as an AccumulatedRecoverRequests is open, so failed backend changes are
   * only recorded, not recovered at once.
   */
  private var autoRecoverEnabled: Boolean = true
  /**
   * Set when applying a backend change fails and cleared by recover.
   */
  private var hasRecoverRequest = false

  /**
   * Firing a change while older ones are still queued would send them to the model out of document
   * order.
   */
  fun assertEmptyChangesQueue() = logger.assertTrue(textBuffer.isQueueEmpty, "TextBuffer must be flushed before.")


  init {
    // The logger name reads documentId, a constructor property that is already assigned when this
    // block runs.
    @Suppress("LeakingThis")
    logger = Logger.getInstance("#com.jetbrains.rdclient.document.Document#${Companion.debugId++}(${this.documentId.createLogCategory()})")
  }

  override fun getVersion() = DocumentVersion(textBuffer.bufferVersion)

  override fun createRangeShifter(): IDocumentRangeShifter {
    return TextBufferDocumentRangeShifter(documentLifetime, textBuffer as RdTextBuffer)
  }

  /**
   * The lifetime must be alive, and the buffer's typing session is finished when it terminates.
   */
  final override fun startTypingSession(lifetime: Lifetime): ITypingSession<RdTextChange> {
    lifetime.assertAlive()
    val session = textBuffer.startTypingSession()
    lifetime.onTermination { textBuffer.finishTypingSession() }
    return session
  }

  /**
   * Process all deferred document changes
   */
  fun flushChanges() {
    // Nothing queued means nothing to trace or flush.
    if(textBuffer.isQueueEmpty)
      return

    if(logger.isTraceEnabled)
      logger.trace("Flushing deferred '${file?.name}' document changes.")
    textBuffer.flush()
  }

  override fun beforeDocumentChange(event: DocumentEvent) = Unit
  override fun getPriority() = 119

  protected open fun verifyMayUpdateDocument(file: VirtualFile?, event: DocumentEvent) = Unit


  protected open fun getDocumentConsistencyAssertionsEnabled():Boolean = false

  override fun documentChanged(event: DocumentEvent) {
    // Backend-originated edits are already in the model, so they are not sent again.
    if(backendUpdateInProgressMarker)
      return

    verifyMayUpdateDocument(file, event)

    if(logger.isTraceEnabled) {
      logger.trace("Document '${file?.name}' changed from IDEA side. New fragment: '${event.newFragment.escape()}', OldFragment: '${event.oldFragment.escape()}'")
    }
    sendSingleDocumentChange(event)
  }

  protected open fun createModelChange(change: DocumentEvent): RdTextChange {
    return DocumentChangeModelConversion.createModelChange(change)
  }

  private fun sendSingleDocumentChange(ideaChange: DocumentEvent) {
    val document = ideaChange.document
    val change = createModelChange(ideaChange)
    // While suppressed, changes are queued and reach the model only through flushChanges.
    val shouldSuppress = suppressor.shouldSuppressSendDocumentChanges()
    if(logger.isTraceEnabled)
      logger.trace(if(shouldSuppress) "Queueing change $change." else "Firing change $change.")
    if(shouldSuppress) {
      textBuffer.queue(change)
    } else {
      assertEmptyChangesQueue()
      textBuffer.fire(change)
    }
    // Optional check that the buffer text matches the document after every local change.
    if(getDocumentConsistencyAssertionsEnabled()) {
      textBuffer.assertState(document.text)
    }
  }

  fun receiveDocumentChange(modelChange: RdTextChange) {

    val session = session.getProjectSessionOrNull()
    when {
      session != null -> {
        val project = session.project ?: error("Project did not found for $document")
        WriteCommandAction.writeCommandAction(project).run<Throwable> {
          if(logger.isTraceEnabled) {
            logger.trace("Applying document change from backend '${documentId.toDebugString()}':\n" +
                    "$modelChange, buffer version: ${textBuffer.bufferVersion}.")
          }

          // Guarded block checking is on for the whole apply and is switched off in the finally
          // block.
          document.startGuardedBlockChecking()
          // Finding the marker already set means a backend change is being applied from within
          // another one.
          if(backendUpdateInProgressMarker)
            throw IllegalArgumentException("inconsistent currentBackendUpdate value")
          backendUpdateInProgressMarker = true
          try {
            DocumentChangeModelConversion.applyModelChange(modelChange, document, getDocumentConsistencyAssertionsEnabled())
            if(getDocumentConsistencyAssertionsEnabled()) {
              textBuffer.assertState(document.text)
            }
          }
          catch (t: Throwable) {
            logger.error("Exception while applying document change to idea's document", t)
            hasRecoverRequest = true
          }
          finally {
            // Reset even on failure, so later local edits are sent to the model again.
            backendUpdateInProgressMarker = false
            document.stopGuardedBlockChecking()
          }

          //we should recover on write-action after we are done with current guarded block
          if(hasRecoverRequest && autoRecoverEnabled) {
            recover(document.text)
          }
        }

      }
      else -> error("Project did not found for $document")
    }

  }

  /**
   * Replaces the buffer contents with the full document text instead of applying incremental
   * changes, and clears the pending request.
   */
  private fun recover(docText: String) {
    hasRecoverRequest = false
    logger.warn("Firing recovering text change.")
    textBuffer.reset(docText)
  }

  /**
   * Turns automatic recovery off from construction until dispose; the require checks mean two
   * holders cannot overlap on one synchronizer. Callers can read hasRequests and recover
   * themselves, because dispose only re-enables recovery and does not act on requests recorded
   * meanwhile.
   */
  class AccumulatedRecoverRequests(private val documentSynchronizer: TextBufferDocumentSynchronizer) : Disposable {
    init {
      require(documentSynchronizer.autoRecoverEnabled)
      documentSynchronizer.autoRecoverEnabled = false
    }

    val hasRequests: Boolean
      get() = documentSynchronizer.hasRecoverRequest

    override fun dispose() {
      require(!documentSynchronizer.autoRecoverEnabled)
      documentSynchronizer.autoRecoverEnabled = true
    }
  }

  fun accumulateRecoverRequests() = AccumulatedRecoverRequests(this)

  /**
   * Shows line breaks as escape sequences so a logged fragment stays on one line.
   */
  private fun CharSequence.escape() = this.toString().replace("\n", "\\n").replace("\r", "\\r")

}
