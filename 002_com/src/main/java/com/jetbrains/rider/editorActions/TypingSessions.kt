/*
 * Routes frontend typing through one shared typing session per client project session, so that
 * typed characters and editor actions are sent to the backend while being applied optimistically
 * in the editor. Each typed char or allowed action first runs the termination rules, then reuses
 * the active TypingSessionMediator or opens a new one, sends a timestamped operation, and finally
 * runs the frontend handler inside the mediator's allowModifications scope. The session lifetime
 * drives the shared state: opening sets activeSessionMediator, isSessionActive and the protocol
 * model's typingSession, and termination clears them. Errors are logged and close the active
 * session.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.use
import com.intellij.util.application
import com.jetbrains.rd.actions.RdDataContextManager
import com.jetbrains.rd.ide.Suppressor
import com.jetbrains.rd.ide.model.TypedAction
import com.jetbrains.rd.ide.model.TypedKey
import com.jetbrains.rd.ide.model.TypingSessionState
import com.jetbrains.rd.ide.model.riderProjectDocumentOperationModel
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.document.getDocumentSynchronizer
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.editorActions.cwm.FrontendTypeKeyRequest
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.hasMultipleEditPoints
import com.jetbrains.rider.document.FrontendCommandsHost
import com.jetbrains.rider.document.TextBufferDocumentSynchronizer
import com.jetbrains.rider.editors.EditorSynchronizerWithTypingSession
import com.jetbrains.rider.editors.LastFocusedEditorSuppressor
import org.jetbrains.annotations.TestOnly

@RiderOnly(reason = "Replaced with requests system", see = FrontendTypeKeyRequest::class)
open class TypingSessions(val session: ClientProjectSession) : LifetimedService(), EditorFactoryListener, ITypingSessions {
  val project: Project get() = session.project

  companion object {
    /**
     * Static counter shared by every instance and read with post-increment, so the first session
     * gets id 0, the next 1, and so on; it only ties trace lines together.
     */
    private var sessionId: Int = 0

    /**
     * Registry flag that isEnabled requires together with the typing-session patch and the custom
     * policy.
     */
    private const val asyncTypingKey = "rider.typing.async"
    private val logger = Logger.getInstance(TypingSessions::class.java)

    /**
     * Action ids that isAllowedActions accepts whether or not a lookup is shown.
     */
    internal val allowedActions = setOf("EditorEnter", "EditorTab", "EditorUnindentSelection", "EditorDelete",
                                        "EditorBackSpace", "EditorLeft", "EditorRight", "EditorEscape",
                                        "EditorChooseLookupItem", "EditorChooseLookupItemReplace",
                                        "EditorChooseLookupItemCompleteStatement")
    /**
     * Accepted only while the editor has an active lookup, so arrow keys navigate completion
     * inside a session but plain caret moves are not covered.
     */
    internal val allowedActionsWithActiveLookup = setOf("EditorDown", "EditorUp")


    fun isEnabled(project: Project): Boolean {
      return isEnabled(getFrontendProjectSession(project))
    }

    fun isEnabled(session: ClientProjectSession): Boolean {
      return isEnabled(session.appSession)
    }

    /**
     * All three checks must pass; any single one disables async typing for the whole app session.
     */
    fun isEnabled(session: ClientAppSession): Boolean {
      return isTypingSessionEnabled() && !CustomTypingSessionPolicy.forceDisableAsyncTyping(session) && Registry.`is`(asyncTypingKey)
    }

    fun getInstance(project: Project): ITypingSessions {
      return TypingSessions.getInstance(getFrontendProjectSession(project))
    }

    /**
     * Fails loudly instead of returning null when the service is not registered for the session.
     */
    fun getInstance(session: ClientProjectSession): ITypingSessions {
      return session.getService(ITypingSessions::class.java) ?: error("Can't find service for $session")
    }

    @TestOnly
    fun isAllowedActions(actionId: String, editor: Editor): Boolean {
      return allowedActions.contains(actionId)
             || LookupManager.getActiveLookup(editor) != null && allowedActionsWithActiveLookup.contains(actionId)
    }
  }

  /**
   * One Suppressor for this service, handed to every mediator and queried in sendTypedKey; created
   * on first use.
   */
  override val suppressor: Suppressor by lazy { Suppressor() }

  /**
   * Set and cleared only by the lifetime bracket in openNewTypingSession, so it is non-null
   * exactly while a session lifetime is alive.
   */
  private var activeSessionMediator: TypingSessionMediator? = null

  /**
   * Mirrors whether activeSessionMediator is set, for observers that cannot read the private
   * field.
   */
  override val isSessionActive: IOptProperty<Boolean> = OptProperty(false)

  override fun isTypingSessionSynced(): Boolean {
    // Returns true with no session, since null != true, and also when the session has only
    // read-only assists.
    return activeSessionMediator?.hasWritableTypingAssist != true
  }

  /**
   * Runs the action at once unless a session with a writable typing assist is pending. In that
   * case it runs only if the session finishes with Commited; on rollback, or if lifetime ends
   * first, it never runs.
   */
  override fun adviseBackendTypingsSynced(id: String, lifetime: Lifetime, action: () -> Unit) {
    val sessionMediator = activeSessionMediator
    if (sessionMediator == null) {
      if (logger.isTraceEnabled) logger.trace("Document is synced, execute '${id}' right away")
      action()
    }
    else if (sessionMediator.hasWritableTypingAssist) {
      sessionMediator.sessionFinishedSignal.advise(lifetime) { it ->
        if (it == CommitResult.Commited) {
          if (logger.isTraceEnabled) logger.trace("executing action $id after successful document sync")
          action()
        }
        else {
          if (logger.isTraceEnabled) logger.trace("Action '$id' was not executed, cause the document was rolled back")
        }
      }
    }
    else {
      logger.trace("Only readonly typing assists are suppressed on the frontend, execute right away")
      action()
    }
  }

  /**
   * Checked before every char and action by reopenSessionIfNeeded; their state is cleared when a
   * session closes.
   */
  private val terminationRules = listOf(TerminationOnModificationAfterMoveCaret())

  /**
   * Need to be run only once, as soon as a writable typing assist is executed.
   */
  protected open fun beforeFirstWritableOperation(mediator: TypingSessionMediator) {
    mediator.beforeWritableOperation()
  }

  private fun openNewTypingSession(editor: Editor): TypingSessionMediator {
    // Post-increment: this session takes the current value and the counter advances for the next
    // one.
    val id = sessionId++
    if (logger.isTraceEnabled) logger.trace(">> Open typing session $id")
    val document = editor.document
    // Both synchronizers must be the typing-session-aware subclasses; otherwise error() throws,
    // and the caller's catch logs it and keeps normal handling.
    val documentSynchronizer = document.getDocumentSynchronizer(session.appSession) as? TextBufferDocumentSynchronizer
                               ?: error("documentSynchronizer is null")
    val editorSynchronizer = editor.getEditorSynchronizer() as? EditorSynchronizerWithTypingSession
                             ?: error("editorSynchronizer is null")
    val typingSessionTextControlId = editorSynchronizer.textControlId

    // Hook receives the mediator that is current at this point, which is null when no session was
    // active.
    beforeNewTypingSessionCreated(activeSessionMediator, editor)

    val typingSession = TypingSessionState(typingSessionTextControlId, id)

    // The new mediator shares this service's suppressor and owns the lifetime that everything
    // below is scoped to.
    val mediator = TypingSessionMediator(logger, typingSession, editor, editorSynchronizer, documentSynchronizer, suppressor, session.appSession)

    val sessionLifetime = mediator.lifetime
    // Frontend commands stay suppressed for as long as this session lives.
    FrontendCommandsHost.getInstance(session.appSession).suppress(sessionLifetime)
    // When the suppressor is released during the session, operations the mediator queued meanwhile
    // are flushed.
    suppressor.onRelease(sessionLifetime) {
      mediator.flushQueuedOperations()
    }

    // Every listener and bus connection below is tied to this disposable, so they all detach when
    // the session lifetime terminates.
    val disposable = sessionLifetime.createNestedDisposable("TypingSessionMediator")

    // The mediator observes caret, selection and document changes in this editor for the session's
    // duration.
    editor.caretModel.addCaretListener(mediator, disposable)
    editor.selectionModel.addSelectionListener(mediator, disposable)
    document.addDocumentListener(mediator, disposable)

    val connection = project.messageBus.connect(disposable)
    // App-level subscription keyed by this session's text control id; it ends with the session
    // disposable.
    @Suppress("UnstableApiUsage")
    application.messageBus.connect(disposable).subscribe(
      FrontendTextControlHostListener.TOPIC,
      TypingSessionsOpenNewTypingSessionClosure3(project, typingSessionTextControlId, mediator)
    )

    connection.subscribe(
      AnActionListener.TOPIC,
      TypingSessionsOpenNewTypingSessionClosure4(mediator)
    )

    // First block runs now, second on termination. On close the mediator field is cleared before
    // isSessionActive turns false, so isSessionActive observers already see no active mediator.
    sessionLifetime.bracket({
      isSessionActive.set(true)
      activeSessionMediator = mediator
      getProtocolModel(session).riderProjectDocumentOperationModel.typingSession.value = typingSession
    }, {
      activeSessionMediator = null
      getProtocolModel(session).riderProjectDocumentOperationModel.typingSession.value = null
      terminationRules.forEach { it.clearState() }
      if (logger.isTraceEnabled) logger.trace(">> Close typing session $id")
      isSessionActive.set(false)
    })
    return mediator
  }

  /**
   * No-op by default; subclasses get the outgoing mediator and the editor that triggers the new
   * session.
   */
  protected open fun beforeNewTypingSessionCreated(currentSessionMediator: TypingSessionMediator?, newTypingSessionSource: Editor) {}

  override fun type(c: Char, typedHandler: FrontendTypedHandler, editor: Editor, backend: IdeBackend, optimisticTypedHandler: (Char, Editor) -> Unit): TypedHandlerDelegate.Result {
    val isCompletionTerminator = typedHandler.isCompletionTerminator(editor, c)
    val isWritableTypingAssist = typedHandler.isWritableTypingAssist(editor, c)

    val editorSuppressor = LastFocusedEditorSuppressor.getInstance(project)
    // A completion terminator releases the last-focused-editor suppression before the char is
    // routed.
    if (isCompletionTerminator)
      editorSuppressor.forceReleaseSuppressionForLastFocusedEditor("typed completion terminator character '$c'")

    // Typing with multiple edit points goes through the synchronous strategy
    if (editor.hasMultipleEditPoints()) {
      return SynchronousFrontendTypedHandlerStrategy.typeChar(c, typedHandler, editor, backend)
    }
    // Single-caret typing uses the async session path below.
    return type(c, isCompletionTerminator, isWritableTypingAssist, editor, optimisticTypedHandler)
  }

  /**
   * STOP keeps other typed handlers from processing the char after the session handled it; on any
   * exception the session is closed and CONTINUE lets normal typing proceed.
   */
  private fun type(c: Char, isCompletionTerminator: Boolean, isWritableTypingAssist: Boolean, editor: Editor, optimisticTypedHandler: (Char, Editor) -> Unit): TypedHandlerDelegate.Result {
    try {
      // A termination rule may close the current session first, so the checks below then see null
      // and open a fresh one.
      reopenSessionIfNeeded(c)
      val currentTypingSession = activeSessionMediator

      val mediator: TypingSessionMediator
      if (currentTypingSession != null) {
        // A session belongs to one editor; typing into another editor closes it and starts a new
        // one.
        if (currentTypingSession.editor == editor) {
          if (logger.isTraceEnabled) logger.trace("Editors match. Using current sessions for ${editor.getTextControlId()}")
          mediator = currentTypingSession
        }
        else {
          if (logger.isTraceEnabled) logger.trace("Current session is for ${currentTypingSession.editor.getTextControlId()} but typing is requested for ${editor.getTextControlId()}. Replacing the session with a new one.")
          currentTypingSession.close("Editors don't match: current session editor is ${currentTypingSession.editor.getTextControlId()}, typing requested for ${editor.getTextControlId()}")
          // close-open session
          mediator = openNewTypingSession(editor)
        }
      }
      else {
        if (logger.isTraceEnabled) logger.trace("Current session is null. Opening a new one for editor ${editor.getTextControlId()}")
        mediator = openNewTypingSession(editor)
      }

      // Only the first writable assist in a session triggers the preparation step.
      if (!mediator.hasWritableTypingAssist && isWritableTypingAssist) {
        beforeFirstWritableOperation(mediator)
      }

      // The key is sent with its timestamp before the local handler edits the document, and the
      // local edit happens only inside allowModifications.
      sendTypedKey(c, isCompletionTerminator, editor, mediator)
      mediator.allowModifications().use {
        optimisticTypedHandler(c, editor)
      }
      return TypedHandlerDelegate.Result.STOP
    }
    catch (t: Throwable) {
      logger.error(t)
      activeSessionMediator?.close("exception while '$c' is typing")
      return TypedHandlerDelegate.Result.CONTINUE
    }
  }

  /**
   * Takes the mediator's next operation timestamp and publishes BEFORE_TYPING_SENT synchronously
   * before sending. While the suppressor suppresses, a read-only typed key is sent in addition to
   * the operation.
   */
  private fun sendTypedKey(c: Char, isCompletionTerminator: Boolean, editor: Editor, mediator: TypingSessionMediator) {
    val typedTime = System.nanoTime()
    val timestamp = mediator.nextOperationTimestamp
    val typedKey = TypedKey(c, isCompletionTerminator, typedTime, timestamp)

    val listener = project.messageBus.syncPublisher(FrontendTypedHandlerManager.BEFORE_TYPING_SENT)
    (listener as IFrontendTypingListener).beforeSendType(editor, timestamp, isCompletionTerminator)

    if (suppressor.shouldSuppress())
      mediator.sendReadonlyTypedKey(typedKey)
    mediator.sendOperation(typedKey)
  }

  /**
   * Same flow as typing, but the action's data context is serialized and its id mapped to the
   * backend id. On failure the session closes and the optimistic action still runs, outside any
   * session.
   */
  override fun executeTypedAction(actionId: String, editor: Editor, dataContext: DataContext, optimisticTypedAction: () -> Unit) {
    try {
      reopenSessionIfNeeded(actionId)
      val typingSessionMediator = activeSessionMediator ?: openNewTypingSession(editor)

      if (!typingSessionMediator.hasWritableTypingAssist) {
        beforeFirstWritableOperation(typingSessionMediator)
      }
      // The flag is true only while the data context model is built, and finally resets it even
      // when creation throws.
      val riderDataContext = try {
        isUnderTypingContextCalculation = true
        RdDataContextManager.createDataContextModel(dataContext)
      }
      finally {
        isUnderTypingContextCalculation = false
      }


      val backendId = AppLevelIdeBackend.getInstance().getBackendActionId(actionId)
      typingSessionMediator.sendOperation(TypedAction(backendId, riderDataContext, typingSessionMediator.nextOperationTimestamp))
      typingSessionMediator.allowModifications().use {
        // Lets other code tell that the action is running as an optimistic replay; reset in
        // finally.
        isUnderOptimisticTyping = true
        try {
          optimisticTypedAction()
        }
        finally {
          isUnderOptimisticTyping = false
        }
      }
    }
    catch (t: Throwable) {
      logger.error(t)
      activeSessionMediator?.close("exception while '$actionId' action is executing")
      optimisticTypedAction()
    }
  }

  /**
   * Stops at the first rule that demands termination; one close is enough because later rules
   * would find no session.
   */
  private fun reopenSessionIfNeeded(frontendId: String) {
    for (rule in terminationRules) {
      if (!rule.shouldTerminateBeforeAction(frontendId))
        continue
      if (logger.isTraceEnabled) logger.trace("Before execute action '$frontendId' ")

      forceCloseActiveSession("Terminate by '${rule::class.java.simpleName}' rule")
      break
    }
  }

  /**
   * Char counterpart of the action check above, with the same first-match behavior.
   */
  private fun reopenSessionIfNeeded(c: Char) {
    for (rule in terminationRules) {
      if (!rule.shouldTerminateBeforeType(c))
        continue
      if (logger.isTraceEnabled) logger.trace("Before type '$c' char")

      forceCloseActiveSession("Terminate by '${rule::class.java.simpleName}' rule")
      break
    }
  }

  /**
   * Readable from outside but written only by executeTypedAction.
   */
  var isUnderTypingContextCalculation = false
    private set
  var isUnderOptimisticTyping = false
    private set

  /**
   * Gives block the next operation timestamp while modifications are allowed. On failure it logs
   * the error, closes the session and does not rerun block.
   */
  override fun executeUnderSessionWithNextTimestamp(editor: Editor, block: (Int) -> Unit) {
    try {
      val typingSessionMediator = activeSessionMediator ?: openNewTypingSession(editor)

      if (!typingSessionMediator.hasWritableTypingAssist) {
        beforeFirstWritableOperation(typingSessionMediator)
      }

      typingSessionMediator.allowModifications().use {
        block(typingSessionMediator.nextOperationTimestamp)
      }
    }
    catch (t: Throwable) {
      logger.error(t)
      activeSessionMediator?.close("exception while async operation is executing")
    }
  }

  /**
   * Opens or reuses the session and allows modifications now; the returned Disposable ends them,
   * so the caller must dispose it after appending the char.
   */
  override fun typeCharCookie(ch: Char, editor: Editor, project: Project): Disposable {
    beforeAppend(ch, editor)
    return Disposable { afterAppend(ch) }
  }

  /**
   * Sends the char as a non-terminator, then starts a modification window that afterAppend ends.
   * If this throws, the session is closed and afterAppend will find no mediator.
   */
  private fun beforeAppend(c: Char, editor: Editor) {
    try {
      this.reopenSessionIfNeeded(c)
      val typingSessionMediator = this.activeSessionMediator ?: this.openNewTypingSession(editor)
      this.sendTypedKey(c, false, editor, typingSessionMediator)
      typingSessionMediator.startAllowModifications()
    }
    catch (t: Throwable) {
      logger.error(t)
      this.activeSessionMediator?.close("exception while '$c' is typing")
    }
  }

  /**
   * Ends the window on whichever mediator is active at dispose time; with none, it only logs an
   * error.
   */
  private fun afterAppend(c: Char) {
    val typingSessionMediator = this.activeSessionMediator
    if (typingSessionMediator == null) {
      logger.error("activeSessionMediator == null")
      return
    }

    typingSessionMediator.endAllowModifications()
  }

  /**
   * Does nothing when no session is open.
   */
  override fun forceCloseActiveSession(reason: String) {
    val typingSessionMediator = this.activeSessionMediator
    if (typingSessionMediator == null)
      return

    typingSessionMediator.close(reason)
  }

  /**
   * Returns at once with no session. Otherwise it releases the editor suppression so the session
   * can finish, then pumps the protocol scheduler's queue with hasActiveSession as the condition,
   * blocking the caller there.
   */
  override fun waitForSessionTermination(reason: String) {
    val sessionMediator = activeSessionMediator
    if (sessionMediator == null)
      return

    // Force release the suppression, and wait for the typing session to terminate.
    LastFocusedEditorSuppressor.getInstance(project).forceReleaseSuppressionForLastFocusedEditor(reason)

    val rdDispatcher: com.jetbrains.rd.platform.protocol.IRdDispatcher = sessionMediator.session.getProtocol().scheduler.asRdDispatcher
    rdDispatcher.pumpProtocolQueue { hasActiveSession() }
  }

  @TestOnly
  override fun hasActiveSession(): Boolean {
    return activeSessionMediator != null
  }
}
