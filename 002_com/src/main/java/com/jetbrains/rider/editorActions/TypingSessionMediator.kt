/*
 * Coordinates one typing session between the local editor and a remote backend. Operations go out
 * through sessionState, or are held in a queue while the suppressor is active. Text and selection
 * changes from both sides are recorded as they arrive. When the backend acknowledges the latest
 * timestamp, the remote version is applied to the editor, either through FairMergeStrategy after a
 * single operation or by replaying a diff against the starting text. Any caret, selection or
 * document event outside an allowModifications window closes the session and keeps the local
 * version. Either outcome is reported through sessionFinishedSignal.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.use
import com.intellij.util.text.CharArrayUtil
import com.intellij.util.text.ImmutableCharSequence
import com.jetbrains.rd.ide.Suppressor
import com.jetbrains.rd.ide.model.Operation
import com.jetbrains.rd.ide.model.SelectionRange
import com.jetbrains.rd.ide.model.TypedKey
import com.jetbrains.rd.ide.model.TypingSessionState
import com.jetbrains.rd.rdtext.ITypingSession
import com.jetbrains.rd.rdtext.intrinsics.RdTextChange
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rider.document.TextBufferDocumentSynchronizer
import com.jetbrains.rider.editors.EditorSynchronizerWithTypingSession
import com.jetbrains.rider.editors.applyTo

@RiderOnly
class TypingSessionMediator(private val logger: Logger,
                            private val sessionState: TypingSessionState,
                            val editor: Editor,
                            private val editorSynchronizer: EditorSynchronizerWithTypingSession,
                            private val documentSynchronizer: TextBufferDocumentSynchronizer,
                            private val suppressor: Suppressor, val session: ClientAppSession
) : DocumentListener, CaretListener, SelectionListener {
  /**
   * Parent of every subscription and typing session below, so terminating it ends the whole
   * session.
   */
  private val sessionLifetimeDefinition = editorSynchronizer.textControlLifetime.createNested()
  val lifetime: Lifetime
    get() = sessionLifetimeDefinition.lifetime
  private val editorTypingSession = editorSynchronizer.startTypingSession(lifetime)
  private val documentTypingSession: ITypingSession<RdTextChange> = documentSynchronizer.startTypingSession(lifetime)
  /**
   * Composed remote and local text changes, both measured against initialText, from which
   * commitRemoteVersion builds its diff.
   */
  private val remoteComposedChanges = TextModificationMap()
  private val localComposedChanges = TextModificationMap()
  /**
   * Counts reads of nextOperationTimestamp and decides whether the fair merge path is still
   * available.
   */
  private var operationNumber = 0
  private var isSingleOperation = true
  /**
   * Owns the fair merge strategy and is terminated as soon as a second operation is issued.
   */
  private val fairMergeStrategyDef: LifetimeDefinition = lifetime.createNested()
  private val fairMergeStrategy = FairMergeStrategy(fairMergeStrategyDef, editor, session, documentTypingSession, editorTypingSession)
  /**
   * Snapshot of the document at session start, the base text for TextModificationMapsDiff.
   */
  private val initialText: ImmutableCharSequence = CharArrayUtil.createImmutableCharSequence(editor.document.immutableCharSequence)

  private var lastRemoteSelection: SelectionRange? = null
  private var lastLocalSelection: SelectionRange? = null

  /**
   * True only inside a start/endAllowModifications window; while false, every listener callback
   * closes the session.
   */
  private var expectedChange = false
  /**
   * Operations held back while the suppressor is active, sent later by flushQueuedOperations.
   */
  private val queuedOperations: MutableList<Operation> = mutableListOf()
  internal val sessionFinishedSignal: Signal<CommitResult> = Signal()
  var hasWritableTypingAssist = false
    private set

  val id: Int
    get() = sessionState.id

  init {
    documentTypingSession.onRemoteChange.advise(lifetime) {
      remoteComposedChanges.add(it.toTextChange())
    }
    documentTypingSession.onLocalChange.advise(lifetime) {
      localComposedChanges.add(it.toTextChange())
    }
    editorTypingSession.onRemoteChange.advise(lifetime) { lastRemoteSelection = it }
    editorTypingSession.onLocalChange.advise(lifetime) { lastLocalSelection = it }
    sessionState.ack.advise(lifetime, TypingSessionMediatorClosure5(this))
    // A close request from the backend rolls the session back to the local version.
    sessionState.close.advise(lifetime) { close("backend error") }
  }

  /**
   * Only an ack carrying the most recently issued timestamp commits. For example, if operations
   * took timestamps 3 and 4, an ack of 3 is ignored and an ack of 4 commits.
   */
  internal fun receiveOperationAck(remoteTimestamp: Int) {
    val localTimestamp = TypingSessionMediator.timestamp
    if (localTimestamp != remoteTimestamp) {
      logger.trace { "localTimestamp ($localTimestamp) != remoteTimestamp ($remoteTimestamp)" }
      return
    }

    // Before committing, no operation may still be queued here or in either synchronizer.
    assertEmptyQueue()
    documentSynchronizer.assertEmptyChangesQueue()
    editorSynchronizer.assertEmptyChangesQueue()

    withEditorRepairing { commitRemoteVersion() }
  }

  private fun assertEmptyQueue(): Unit {
    logger.assertTrue(queuedOperations.isEmpty(), "queuedOperations.isEmpty()")
  }

  /**
   * Any exception thrown here is caught by withEditorRepairing, which restores the editor.
   */
  private fun commitRemoteVersion() {
    logger.trace("Committing remote version.")

    if (editor.isDisposed) {
      throw IllegalArgumentException("editor is disposed")
    }

    // Collects recovery requests raised during the commit; if any are collected, the commit is
    // reported as rolled back and fails.
    val recoveringCookie = documentSynchronizer.accumulateRecoverRequests()
    recoveringCookie.use {
      // The edits below are the session's own, so the listeners must not treat them as foreign and
      // close the session.
      allowModifications().use {
        val diff = TextModificationMapsDiff.build(remoteComposedChanges, localComposedChanges, initialText)

        documentTypingSession.startCommitRemoteVersion()
        editorTypingSession.startCommitRemoteVersion()

        // The selection is reapplied only when the backend sent one that differs from the local
        // one.
        val needToCommitSelection = lastRemoteSelection != null && lastLocalSelection != lastRemoteSelection

        if (diff.isNotEmpty() || needToCommitSelection) {
          if (diff.isNotEmpty()) {
            if (isSingleOperation) {
              // Only one operation was sent during this session, so its changes are merged instead of replayed.
              fairMergeStrategy.merge()
            }
            else {
              runWriteAction {
                CommandProcessor.getInstance().runUndoTransparentAction {
                  applyDiff(diff)
                  applySelection()
                }
              }
            }
          }
          else {
            // Selection only, so no write action is taken.
            CommandProcessor.getInstance().runUndoTransparentAction {
              applySelection()
            }
          }
        }

        documentTypingSession.finishCommitRemoteVersion()
        editorTypingSession.finishCommitRemoteVersion()
      }
    }

    // The throw hands control to withEditorRepairing after listeners have already heard
    // Rolledback.
    if (recoveringCookie.hasRequests) {
      sessionFinishedSignal.fire(CommitResult.Rolledback)
      throw IllegalStateException("corrupted document state")
    }

    sessionFinishedSignal.fire(CommitResult.Commited)
    // Termination comes after the signal, so subscribers see the result while the session lifetime
    // is still alive.
    sessionLifetimeDefinition.terminate()
  }

  /**
   * Inline, so the block runs in the caller's frame; the text and caret are captured before it
   * starts.
   */
  private inline fun withEditorRepairing(block: () -> Unit) {
    // If the block fails, restore the previous text and caret, end the session and resynchronize the editors.
    val textToRepair = editor.document.immutableCharSequence
    val caretOffsetToRepair = editor.caretModel.primaryCaret.offset

    try {
      block()
    }
    catch (t: Throwable) {
      logger.error("Repairing the document state... Please submit exception.", t)

      allowModifications().use {
        ApplicationManager.getApplication().runWriteAction(TypingSessionMediatorWithEditorRepairingClosure1x1(this, textToRepair))
        if (!editor.isDisposed) {
          editor.caretModel.moveToOffset(caretOffsetToRepair)
        }
      }

      // The block may already have terminated the lifetime before failing, so termination is
      // guarded.
      if (sessionLifetimeDefinition.isAlive) {
        sessionLifetimeDefinition.terminate()
      }

      if (!editor.isDisposed) {
        editor.getTextControlId()?.documentId?.let {
          EditorSynchronizerWithTypingSession.recoverEditorsSynchronization(it, session)
        }
      }
    }
  }

  /**
   * Keeps the local text: the backend is told to roll back, and both typing sessions drop their
   * remote versions.
   */
  private fun commitLocalVersion() {
    logger.trace("Committing local version.")

    sessionState.rollback.fire()
    documentTypingSession.rollbackRemoteVersion()
    editorTypingSession.rollbackRemoteVersion()

    sessionLifetimeDefinition.terminate()
    sessionFinishedSignal.fire(CommitResult.Rolledback)
  }


  /**
   * Idempotent, because a finished session's lifetime is no longer alive.
   */
  fun close(reason: String) {
    if (!lifetime.isAlive) return
    logger.trace { "Closing typing session... |$reason|" }
    commitLocalVersion()
  }

  /**
   * Each callback is ignored while expectedChange is set and otherwise ends the session.
   */
  override fun caretPositionChanged(event: CaretEvent) = if (expectedChange) Unit else close("caretPositionChanged event")
  override fun caretAdded(event: CaretEvent) = if (expectedChange) Unit else close("caretAdded event")
  override fun caretRemoved(event: CaretEvent) = if (expectedChange) Unit else close("caretRemoved event")
  override fun selectionChanged(e: SelectionEvent) = if (expectedChange) Unit else close("selectionChanged event")
  override fun beforeDocumentChange(event: DocumentEvent) = if (expectedChange) Unit else close("beforeDocumentChange event")

  /**
   * Windows cannot nest: a second start without an end fails require with
   * IllegalArgumentException.
   */
  fun startAllowModifications() {
    require(!expectedChange)
    expectedChange = true
  }

  fun endAllowModifications() {
    require(expectedChange)
    expectedChange = false
  }

  /**
   * Meant for use blocks, so the window closes even if the guarded code throws.
   */
  fun allowModifications(): Disposable {
    startAllowModifications()
    return Disposable { endAllowModifications() }
  }

  /**
   * Every read has side effects. The first read keeps isSingleOperation true; the second sets it
   * false and ends fair merge. Each read returns a new global timestamp.
   */
  val nextOperationTimestamp: Int get() {
    operationNumber++
    if (operationNumber == 2) {
      isSingleOperation = false
      fairMergeStrategyDef.terminate()
    }
    return nextTimestamp()
  }

  /**
   * While suppressed, operations are kept in order and sent later instead of now.
   */
  fun sendOperation(operation: Operation) {
    if (suppressor.shouldSuppress()) {
      logger.trace { "Queueing operation: ${operation.printToString()} for ${sessionState.textControlId}." }
      queuedOperations.add(operation)
    }
    else {
      logger.trace { "Sending operation: ${operation.printToString()} for ${sessionState.textControlId}." }
      sessionState.execute.fire(operation)
    }
  }

  /**
   * Records that a typing assist may write to the document during this session.
   */
  fun beforeWritableOperation() {
    hasWritableTypingAssist = true
  }

  fun sendReadonlyTypedKey(typedKey: TypedKey) {
    logger.trace { "Sending readonly typed key: ${typedKey.printToString()}." }
    sessionState.executeReadonlyTypeAssist.fire(typedKey)
  }

  /**
   * Sends the held operations in their original order, then empties the queue so none is sent
   * twice.
   */
  fun flushQueuedOperations() {
    logger.trace { "Flushing queued operations (${queuedOperations.size})..." }
    for (op in queuedOperations) {
      sessionState.execute.fire(op)
    }
    queuedOperations.clear()
  }

  /**
   * Caret position keeping is turned off while the changes apply and restored in finally, even if
   * a change fails.
   */
  private fun applyDiff(diff: List<RangePair>) {
    val document = editor.document

    try {
      editor.putUserData(EditorImpl.DISABLE_CARET_POSITION_KEEPING, true)

      for (change in diff) {
        change.applyChange(document)
      }
    }
    finally {
      editor.putUserData(EditorImpl.DISABLE_CARET_POSITION_KEEPING, null)
    }
  }

  /**
   * With no remote selection nothing moves, but the view still scrolls to the caret.
   */
  private fun applySelection() {
    lastRemoteSelection?.applyTo(editor)
    EditorModificationUtil.scrollToCaret(editor)
  }

  companion object {
    /**
     * Shared by every mediator, so an ack is compared with the latest timestamp issued by any
     * session.
     */
    private var timestamp = 0

    fun nextTimestamp(): Int {
      return ++timestamp
    }
  }
}
