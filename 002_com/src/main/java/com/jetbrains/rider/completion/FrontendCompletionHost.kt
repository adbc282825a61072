/*
 * Connects IntelliJ completion in an editor to a completion session run by the backend over the rd
 * protocol. restartRightAway builds CompletionParameters and publishes a CompletionTuple on the
 * editor's text control model, and MyFrontendTextControlHostListener reacts by calling
 * viewCompletionSession for each non-null tuple. That method subscribes to the session's items and
 * state and stores incoming items in the editor's CompletionStateData under its lock. A completion
 * contributor thread then calls waitForFirstResults and consumeItems, which block until items or a
 * final state arrive and pull new items through a cursor. Setting the session property to null
 * ends the session lifetime and clears the shared state; subclasses adjust behaviour through the
 * open hooks.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.completion.ml.MLRankingIgnorable
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.registry.Registry
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.PsiFile
import com.intellij.util.application
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.ide.model.CompleteData
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.CompletionList
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rd.ide.model.CompletionParameters
import com.jetbrains.rd.ide.model.CompletionSessionModel
import com.jetbrains.rd.ide.model.CompletionTuple
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rd.ide.model.ScoringHint
import com.jetbrains.rd.ide.model.SessionState
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.platform.protocol.IRdDispatcher
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rdclient.protocol.backgroundScheduler
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.SyncEventWithInterrupt
import com.jetbrains.rider.editors.getPsiFile
import com.jetbrains.rider.editors.getStartOffset
import com.jetbrains.rider.protocol.protocol as appProtocol

import java.io.Closeable
import java.util.concurrent.TimeoutException

import org.jetbrains.annotations.TestOnly

abstract class FrontendCompletionHost(val project: Project) : LifetimedService() {

    companion object {
        /**
         * Registry key read by shouldBeTriggered; backend sessions are started only while it is
         * enabled.
         */
        const val triggerCompletionKey = "rider.completion.shouldTriggerCompletion"

        @TestOnly
        var backendCompletionDisabled: Boolean = false

        fun getInstance(project: Project): FrontendCompletionHost = project.getComponent(FrontendCompletionHost::class.java)
        fun tryGetInstance(project: Project): FrontendCompletionHost? = project.getComponent(FrontendCompletionHost::class.java)
        fun getInstanceOrNull(project: Project): FrontendCompletionHost? = project.getComponent(FrontendCompletionHost::class.java)
    }

    private val logger = Logger.getInstance(FrontendCompletionHost::class.java)

    /**
     * Runs when an editor is bound to its text control model, and does nothing while
     * typing-session completion is off. Each non-null tuple on the completion session property is
     * passed to viewCompletionSession with a lifetime of its own, which ends when the property
     * changes, so every session's subscriptions are dropped with it.
     */
    class MyFrontendTextControlHostListener : FrontendTextControlHostListener {
        override fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {
            if (!isTypingSessionCompletionEnabled)
                return

            val project = editor.project ?: return
            editorModel.completionModel.completionSession.viewNotNull(lifetime) { completionSessionLifetime: Lifetime, completionTuple ->
                getInstance(project).viewCompletionSession(completionSessionLifetime, completionTuple, editorModel, editor)
            }
        }
    }

    /**
     * Wires one backend session to the editor's shared state. It takes a new session id, registers
     * cleanup on the session lifetime, and subscribes to refresh requests, item batches, the soft
     * or hard focus flag and the session state. It sets readyToReceiveItems only after all of
     * these handlers are attached, then calls the completionStarted hook.
     */
    private fun viewCompletionSession(sessionLifetime: Lifetime, completionTuple: CompletionTuple, textControlModel: TextControlModel, editor: Editor) {
        val completionStateData = editor.getCompletionStateData()
        val completionParameters = completionTuple.parameters
        // The id lets the background handlers spot stale sessions: if session 3 is still receiving
        // batches when session 4 starts, its check 3 < 4 fails and the batch is dropped.
        val currentSessionId = completionStateData.sessionId.incrementAndGet()
        logger.trace { "Start viewing completion session #$currentSessionId for synced offset ${completionParameters.offset} and type ${completionParameters.mode}" }
        val completionSessionModel: CompletionSessionModel = completionTuple.session
        val session = project.getFrontendProjectSession()

        // clearState sets the state to Inactive, which also releases any thread blocked in
        // waitForFirstResults or waitForNextResults.
        sessionLifetime.onTermination {
            logger.trace("sessionLifetimeDefinition is terminated")
            clearState(completionStateData)
        }

        // A refresh request marks the state InProgress again and waits for it to become Completed.
        // It then restarts the IntelliJ completion on the UI thread, so the lookup pulls the new
        // items.
        completionSessionModel.refreshFrontend.advise(sessionLifetime) { reason ->
            logger.debug("refreshing frontend completion due to the reason [$reason]")
            synchronized(completionStateData.lock) {
                completionStateData.state.value = CompletionSessionState.InProgress
            }
            // Nested under the session lifetime, so the wait also ends when the session ends. It
            // is terminated after one restart, so each refresh triggers at most one restart.
            val awaitRefreshItemsDef = sessionLifetime.createNested()
            completionStateData.state.advise(awaitRefreshItemsDef) {
                if (it == CompletionSessionState.Completed) {
                    application.invokeLater {
                        // The session may end, or the restart may already be done, between
                        // scheduling and running this block.
                        if (awaitRefreshItemsDef.isNotAlive) return@invokeLater
                        logger.debug("new items came from backend, schedule restart IJ completion")
                        val completionProgressIndicator = CompletionServiceImpl.currentCompletionProgressIndicator
                                ?: return@invokeLater
                        completionProgressIndicator.scheduleRestart()
                        awaitRefreshItemsDef.terminate()
                    }
                }
            }
        }

        // Each batch is turned into lookup elements on the background scheduler, outside the lock,
        // and only the append step holds the lock.
        completionSessionModel.completionItems.adviseOn(sessionLifetime, session.protocol.scheduler.backgroundScheduler) { completionList: CompletionList ->
            session.protocol.scheduler.backgroundScheduler.assertThread()
            val modelItems = completionList.items
            logger.trace { "Fetching items... ${modelItems.size} items received" }
            val lookupItems: List<LookupElement> = modelItems.map {
                createLookupItem(session, it, it.priority, sessionLifetime, completionSessionModel.complete)
            }
            // The hook sees every converted batch, including one that the check below then
            // discards as stale.
            itemsReceived(lookupItems)

            synchronized(completionStateData.lock) {
                // A batch is dropped when a newer session has started or when clearState has
                // already run for this one.
                if (currentSessionId < completionStateData.sessionId.get() || completionStateData.state.value == CompletionSessionState.Inactive) {
                    logger.trace {
                        "interrupted fetching items! processing session id: $currentSessionId, new sessionId: ${completionStateData.sessionId.get()}. state = ${completionStateData.state.value}"
                    }
                    return@adviseOn
                }
                // The first non-empty batch counts as the light items. If it holds 30 items,
                // lightItemsCount becomes 30, and addWithPrefix later adds the first 30 accepted
                // items in bulk.
                val wasEmpty = completionStateData.allLookupItems.isEmpty()
                completionStateData.allLookupItems.addAll(lookupItems)
                if (wasEmpty) {
                    completionStateData.state.value = CompletionSessionState.LightCompleted
                    completionStateData.lightItemsCount = lookupItems.size
                }
                logger.trace { "done fetching basic items." }
            }
        }

        // The stored value is what getBackendFocusBehaviour returns. clearState resets it to Hard.
        completionSessionModel.isSoft.adviseOn(sessionLifetime, session.protocol.scheduler.backgroundScheduler) { backendValue ->
            logger.trace { "Got focusBehaviour == $backendValue" }
            completionStateData.focusBehaviour = backendValue
        }

        // Only ReturnedNull and FullItemsPrepared change the state, to EmptyResultsList and
        // Completed. Other values are only logged.
        completionSessionModel.sessionState.adviseOn(sessionLifetime, session.protocol.scheduler.backgroundScheduler) {
            logger.trace { "sessionState received: $it" }
            synchronized(completionStateData.lock) {

                // Skips stale sessions, and sessions whose property has already been cleared, so a
                // late message cannot revive a terminated session.
                if (currentSessionId < completionStateData.sessionId.get() || textControlModel.completionModel.completionSession.value == null)
                    return@adviseOn
                logger.trace { "assigning session state to $it under lock" }
                if (it == SessionState.ReturnedNull) {
                    completionStateData.state.value = CompletionSessionState.EmptyResultsList
                } else if (it == SessionState.FullItemsPrepared) {
                    completionStateData.state.value = CompletionSessionState.Completed
                }
            }
        }

        // Set last, once every handler above is in place.
        completionSessionModel.readyToReceiveItems.set(true)

        completionStarted(sessionLifetime, editor, completionParameters.offset)
        logger.trace { "finished viewing the completion session $currentSessionId" }
    }

    /**
     * Resets item storage, light count, state and focus in one locked step, then runs the
     * stateCleared hook after the lock is released.
     */
    private fun clearState(completionStateData: CompletionStateData) {
        logger.trace { "clearing state of completion state data" }
        synchronized(completionStateData.lock) {
            completionStateData.lightItemsCount = 0
            completionStateData.state.value = CompletionSessionState.Inactive // ensure waiting workers know to stop
            completionStateData.allLookupItems.clear()
            completionStateData.focusBehaviour = FocusBehaviour.Hard
        }

        stateCleared()
    }

    /**
     * Hook for subclasses, called after clearState. It does nothing by default.
     */
    protected open fun stateCleared() {
    }

    /**
     * Hook for subclasses, called with every converted batch on the background scheduler. It does
     * nothing by default.
     */
    protected open fun itemsReceived(lookupItems: List<LookupElement>) {
    }

    /**
     * Project service whose SequentialLifetimes hands out one session lifetime at a time. Each
     * next() call terminates the previous lifetime.
     */
    private class PerClientState : LifetimedService() {
        val completionSessionLifetimes = SequentialLifetimes(serviceLifetime)

        companion object {
            fun getInstance(project: Project): PerClientState = project.service<PerClientState>()
        }
    }

    /**
     * Must run on the UI thread. An invocationCount of 0 means an automatic popup. The default
     * shouldRestartCompletionSession always returns true, so by default each call terminates the
     * current session and starts a new one.
     */
    fun ensureCompletionIsRunning(
            editor: Editor,
            completionType: CompletionType,
            invocationCount: Int,
            customPrefix: String? = null,
            customHost: String? = null) {
        if (!isTypingSessionCompletionEnabled)
            return

        logger.trace { "ensureCompletionIsRunning: start" }
        val textControlModel = editor.getTextControlModel()
        val completionStateData = editor.getCompletionStateData()

        ApplicationManager.getApplication().assertIsDispatchThread()

        // For example, BASIC with invocationCount 2 becomes CLASS_NAME. Every other pair stays as
        // it is.
        val adjustedCompletionType = adjustCompletionType(completionType, invocationCount)
        val isAutoPopup = invocationCount == 0

        if (shouldRestartCompletionSession(editor, adjustedCompletionType, isAutoPopup, customPrefix, customHost)) {
            val state = completionStateData.state
            // Used only in the termination reason text. It is null when no session is set.
            val currentCompletionMode = textControlModel?.completionModel?.completionSession?.value?.parameters?.mode?.name
            terminateCurrentCompletion(
                    editor,
                    "'Ensure completion is running' reschedules the completion. State : $state, CurrentCompletionMode: $currentCompletionMode, Requested Completion Type: $completionType")

            restartRightAway(
                    editor,
                    CompletionSessionParameters(adjustedCompletionType, invocationCount, customPrefix, customHost)
            )
        } else {
            logger.trace { "Keeping current completion session with state ${completionStateData.state.value}" }
        }
    }

    /**
     * Open so subclasses can map invocation counts to other types.
     */
    protected open fun adjustCompletionType(completionType: CompletionType, invocationCount: Int): CompletionType =
            if (completionType == CompletionType.BASIC && invocationCount == 2) CompletionType.CLASS_NAME else completionType

    /**
     * Subclasses can keep a running session by returning false. The base class always restarts.
     */
    protected open fun shouldRestartCompletionSession(editor: Editor, completionType: CompletionType, isAutoPopup: Boolean, customPrefix: String?, customHost: String?): Boolean {
        return true
    }

    /**
     * The priority from the backend is attached to every item, whether it is a plain text item or
     * a protocol item.
     */
    private fun createLookupItem(
            session: ClientProjectSession,
            completionItem: CompletionItem,
            priority: Double,
            currentSessionLifetime: Lifetime,
            completeCall: IRdCall<CompleteData, Boolean>): LookupElement {
        val coreItem = if (completionItem.id < 0) { // items with a negative id are shown as plain text
            LookupElementBuilder.create(completionItem.shortText)
        }
        else {
            createProtocolLookupItem(session, completionItem, completeCall, currentSessionLifetime)
        }
        return PrioritizedLookupElement.withPriority(coreItem, priority)
    }

    /**
     * Items that the backend marks with the MLIgnore scoring hint are wrapped so that ML ranking
     * skips them.
     */
    open protected fun createProtocolLookupItem(
            session: ClientProjectSession,
            completionItem: CompletionItem,
            completeCall: IRdCall<CompleteData, Boolean>,
            currentSessionLifetime: Lifetime): LookupElement{
        val item = ProtocolLookupItem(session, completionItem, completeCall, currentSessionLifetime)
        return if(completionItem.scoringHints.contains(ScoringHint.MLIgnore))
            MLRankingIgnorable.wrap(item)
        else item
    }

    /**
     * Starts a new backend session for the editor. It returns early when the feature is off, while
     * an item is being completed (saveSession), when the backend disables completion for the
     * editor, or when shouldBeTriggered refuses.
     */
    protected open fun restartRightAway(editor: Editor, completionParameters: CompletionSessionParameters) {
        if (!isTypingSessionCompletionEnabled)
            return
        ApplicationManager.getApplication().assertIsDispatchThread()

        val completionStateData = editor.getCompletionStateData()
        if (completionStateData.saveSession) {
            logger.trace { "trying to restart current session while completing an item" }
            return
        }

        logger.trace { "restartRightAway.before" }

        val backend = IdeBackend.getInstance(project)
        if (!backend.isCompletionEnabled(editor)) {
            return
        }

        if (!shouldBeTriggered(editor, completionParameters.type)) {
            return
        }
        val completionMode = completionParameters.type.toCompletionMode()

        val textControlModel = editor.getTextControlModel() ?: return

        val prefixOffset = editor.getStartOffset()
        // The prefix from the parameters is used only when the editor has no PSI file; otherwise
        // it is computed from the document.
        var prefix = completionParameters.prefix

        editor.getPsiFile()?.let { psiFile ->
            val document: Document = editor.document
            // isAutoPopup is passed as mayTrustLookup, so a prefix taken from the active lookup is
            // considered only for automatic popups.
            prefix = getCompletionPrefix(
                    prefixOffset,
                    document,
                    psiFile,
                    textControlModel.getCurrentOffsetSafe(),
                    editor,
                    completionParameters.isAutoPopup
            )
        }

        // The offset is the editor's start offset. isMulticaret is true only when there are two or
        // more carets.
        val params = CompletionParameters(
                mode = completionMode,
                isAutoPopup = completionParameters.isAutoPopup,
                invocationCount = completionParameters.invocationCount,
                offset = prefixOffset,
                prefix = prefix,
                host = completionParameters.customHost,
                isMulticaret = editor.caretModel.caretCount > 1)

        // Getting the next lifetime ends the previous one, which runs the termination half of the
        // previous session's bracket.
        val completionSessionLifetime = PerClientState.getInstance(project).completionSessionLifetimes.next()
        val completionSession = textControlModel.completionModel.completionSession
        val tuple = CompletionTuple(params)
        logger.trace { "restartRightAway. start session with offset ${tuple.parameters.offset} and type ${tuple.parameters.mode}" }
        // Set before the tuple is published. Both wait methods return at once on Inactive or on
        // Completed and later states, so this makes them block for the new session's items
        // instead.
        synchronized(completionStateData.lock) {
            completionStateData.state.value = CompletionSessionState.InProgress
        }
        // The opening action publishes the tuple. The closing action runs when the next session
        // starts or the service ends, and clears the property.
        completionSessionLifetime.bracket(
                {
                    completionSession.set(tuple)
                },
                {
                    // Nothing to clear when no session is set. terminateCurrentCompletion also
                    // skips the clear while saveSession is set or the tuple is unbound.
                    val completionTuple = editor.getTextControlModel()?.completionModel?.completionSession?.value
                            ?: return@bracket
                    terminateCurrentCompletion(editor, "NextCompletionSessionHasStarted")
                }
        )
    }

    /**
     * Returns true only when the feature is on, no item is being completed, the registry key is
     * enabled and backend completion is not disabled for tests.
     */
    protected open fun shouldBeTriggered(editor: Editor, type: CompletionType): Boolean {
        if (!isTypingSessionCompletionEnabled)
            return false

        val completionStateData = editor.getCompletionStateData()
        if (completionStateData.saveSession) {
            logger.trace { "trying to restart current session while completing an item" }
            return false
        }

        if (Registry.`is`(triggerCompletionKey) && !backendCompletionDisabled)
            return true

        return false
    }

    /**
     * Hook called at the end of viewCompletionSession. It does nothing by default.
     */
    open protected fun completionStarted(sessionLifetime: Lifetime, editor: Editor, offset: Int) {
    }

    /**
     * Hook for subclasses that does nothing by default.
     */
    open fun beforeCompletionItemInserted(session: ClientProjectSession) {
    }

    /**
     * Adds the items that arrived after the cursor to the result set, blocking until some arrive
     * or the session finishes. The caller keeps the same cursor across calls to read the list in
     * steps. For example, with the cursor at 0 and 50 stored items, all 50 are added and the
     * cursor moves to 50. It returns false when there is no session or no new items.
     */
    fun consumeItems(editor: Editor,
                     consumer: CompletionResultSet,
                     consumerLifetime: Lifetime,
                     cursor: Ref<Int>,
                     filterAndCustomAction: (LookupElement) -> Boolean): Boolean {
        val completionStateData = editor.getCompletionStateData()

        logger.trace { "consuming items. Wait for items to be fetched.... Session state is ${completionStateData.state.value}" }
        if (!completionStateData.hasSession) return false

        val items = waitForNextResults(completionStateData, consumerLifetime, cursor) ?: return false

        logger.trace { "Items fetched. Consuming them...." }
        dumpCurrentState(items)
        addWithPrefix(items, consumer, completionStateData, filterAndCustomAction)

        logger.trace("Items consumed")

        return isConsumerReady(editor)
    }

    /**
     * Only items accepted by the filter are counted. With lightItemsCount 30 and 45 accepted
     * items, the first 30 are buffered. At the 31st item the buffer is flushed with one
     * addAllElements call, and items 31 to 45 are consumed one at a time.
     */
    private fun addWithPrefix(items: List<LookupElement>,
                              consumer: CompletionResultSet,
                              completionStateData: CompletionStateData,
                              filterAndCustomAction: (LookupElement) -> Boolean) {
        var count = 0
        val lightItemsArrayList = arrayListOf<LookupElement>()
        logger.trace { "adding ${items.size} items to consumer. Light items count = ${completionStateData.lightItemsCount}" }

        val activeLookup = LookupManager.getInstance(project).activeLookup
        var seldomCounter = 0
        for (it in items) {
            // Cancellation is checked every 100 items, so a long list can still be interrupted
            // without a check on every item.
            if (++seldomCounter % 100 == 0) {
                ProgressManager.checkCanceled()
            }
    
            // Rejected items do not count toward the light count.
            if (!filterAndCustomAction(it))
                continue
            count++

            // light items are collected and added in bulk; items beyond the light count are added one by one,
            // flushing any pending light items first
            if (count > completionStateData.lightItemsCount) {
                if (lightItemsArrayList.isNotEmpty()) {
                    logger.trace { "addAllElements for ${lightItemsArrayList.size} light items items..." }
                    if (shouldCancelItemConsuming(activeLookup as? LookupImpl)) return
                    consumer.addAllElements(lightItemsArrayList)
                    lightItemsArrayList.clear()
                }

                if (shouldCancelItemConsuming(activeLookup as? LookupImpl)) return
                consumer.consume(it)
            } else {
                lightItemsArrayList.add(it)
            }
        }
        // Flushes the buffer when fewer items were accepted than the light count, so no items were
        // added one by one.
        if (lightItemsArrayList.isNotEmpty()) {
            logger.trace { "added $lightItemsArrayList only light items" }
            if (shouldCancelItemConsuming(activeLookup as? LookupImpl)) return
            consumer.addAllElements(lightItemsArrayList)
        }
    }

    /**
     * Hook deciding the return value of consumeItems. It is true by default.
     */
    protected open fun isConsumerReady(editor: Editor): Boolean {
        return true
    }

    /**
     * Outside unit test mode this always returns false.
     */
    private fun shouldCancelItemConsuming(lookup: LookupImpl?): Boolean {
        // In unit tests the related completion popup may already be disposed; stop adding items then
        if (application.isUnitTestMode && lookup != null && Disposer.isDisposed(lookup)) {
            logger.trace("Disposing lookup detected. Stop adding items")
            return true
        }

        return false
    }

    /**
     * Builds the dump only when tracing is on: the first 40 lookup strings plus the last one.
     */
    private fun dumpCurrentState(lightItemsRef: List<LookupElement>) {
        if (logger.isTraceEnabled) {
            val dump = lightItemsRef.take(40).fold("\n") { accumulator, item -> accumulator + "'${item.lookupString}'\n" }
            logger.trace {
                """
          Dumping items:
          $dump
          last item is ${lightItemsRef.lastOrNull()?.lookupString}
        """.trimIndent()
            }
        }
    }

    /**
     * While open, saveSession makes terminateCurrentCompletion, restartRightAway and
     * shouldBeTriggered return early, so inserting an item cannot end or replace the session.
     * Closing clears the flag, ends the session and starts a new BASIC automatic-popup session
     * (invocationCount 0). require throws IllegalArgumentException when no session exists.
     */
    private class CompleteItemCookie(val editor: Editor, val completionHost: FrontendCompletionHost) : Closeable {
        init {
            ApplicationManager.getApplication().assertIsDispatchThread()

            val completionStateData = editor.getCompletionStateData()
            require(completionStateData.hasSession)
            completionStateData.saveSession = true
        }

        override fun close() {
            val completionStateData = editor.getCompletionStateData()
            completionStateData.saveSession = false
            // The flag is already cleared when this check throws, so a failed close does not leave
            // the editor locked.
            require(completionStateData.hasSession)
            completionHost.terminateCurrentCompletion(editor, "CompleteItemCookie.close")
            completionHost.restartRightAway(editor, CompletionSessionParameters(CompletionType.BASIC, 0))
        }
    }

    /**
     * Must be called on the UI thread. Without a session it returns a Closeable that does nothing,
     * so callers can always close the result.
     */
    fun getCompleteItemCookie(editor: Editor): Closeable {
        val completionStateData = editor.getCompletionStateData()
        ApplicationManager.getApplication().assertIsDispatchThread()
        if (!completionStateData.hasSession) return Closeable { }

        return CompleteItemCookie(editor, this)
    }

    /**
     * Setting the property to null ends the session lifetime given by the listener's view, and
     * that triggers clearState. It does nothing while an item is being completed or when the
     * editor has no text control model.
     */
    fun terminateCurrentCompletion(editor: Editor, reason: String) {
        if (!isTypingSessionCompletionEnabled)
            return
        ApplicationManager.getApplication().assertIsDispatchThread()

        val completionStateData = editor.getCompletionStateData()
        if (completionStateData.saveSession) {
            logger.trace { "trying to terminate current session while completing an item" }
            return
        }

        val textControlModel = editor.getTextControlModel() ?: return

        logger.trace("Completion session is about to be terminated. Reason:\n $reason")

        val completionTuple = textControlModel.completionModel.completionSession.value
        // A tuple that is not yet bound is left in place.
        if (completionTuple != null && !completionTuple.isBound) {
            logger.trace("Terminating session on unbound state")
            return
        }

        textControlModel.completionModel.completionSession.value = null
    }

    /**
     * Only editors belonging to this host's project are affected.
     */
    fun terminateSessionsForAllEditors(reason: String) {
        if (!isTypingSessionCompletionEnabled)
            return
        for (editor in EditorFactory.getInstance().allEditors)
            if (project == editor.project)
                terminateCurrentCompletion(editor, reason)
    }

    /**
     * Runs action once, when the current session ends or, if none is set, when the next one ends.
     * After the first run the nested lifetime is terminated, so later sessions do not trigger it.
     * It throws when the editor has no text control model.
     */
    fun onCurrentSessionTerminated(editor: Editor, action: () -> Unit) {
        if (!isTypingSessionCompletionEnabled)
            return
        val textControlModel = editor.getTextControlModel() ?: error("you cannot call this api without completion session")
        val propertyView = textControlModel.completionModel.completionSession
        val def = this.serviceLifetime.createNested()
        propertyView.viewNotNull(def.lifetime) { lt, _ ->
            if (lt.isAlive) {
                lt.onTermination {
                    action()
                    def.terminate()
                }
            }
        }
    }

    // Blocks until the first items arrive, the session completes or ends, or the timeout passes
    fun waitForFirstResults(editor: Editor, lifetime: Lifetime) {
        // Returns at once when the feature is off or when items or a final state are already
        // there. Otherwise it waits on the lifetime and rechecks under the lock. After 15000 ms it
        // calls onCompletionTimeout and throws TimeoutException, and checkCanceled lets progress
        // cancellation abort the wait.
        if (!isTypingSessionCompletionEnabled)
            return

        val completionStateData = editor.getCompletionStateData()

        synchronized(completionStateData.lock) {
            // The >= check relies on the declaration order of CompletionSessionState: Completed
            // and every later state mean no more items are coming.
            if (completionStateData.allLookupItems.isNotEmpty() || completionStateData.state.value >= CompletionSessionState.Completed || completionStateData.state.value == CompletionSessionState.Inactive) {
                return
            }
        }

        val syncLock = SyncEventWithInterrupt()
        val fullTimeout = 15000
        val millisecondsNow = System.currentTimeMillis()
        syncLock.waitFor(lifetime, false) {
            synchronized(completionStateData.lock) {
                if (completionStateData.allLookupItems.isNotEmpty() || completionStateData.state.value >= CompletionSessionState.Completed || completionStateData.state.value == CompletionSessionState.Inactive) {
                    syncLock.set()
                }
            }
            if (System.currentTimeMillis() - millisecondsNow > fullTimeout) {
                onCompletionTimeout()
                throw TimeoutException("[Completion]Timeout in Protocol contributor. Full.")
            }

            ProgressManager.checkCanceled()
        }
    }

    /**
     * Hook called just before a wait throws TimeoutException. It does nothing by default.
     */
    protected open fun onCompletionTimeout() {}

    /**
     * Returns the items after the cursor, or null if none appeared. When the session has already
     * finished it answers at once without waiting. Otherwise it waits until new items arrive, the
     * state reaches Completed or later or becomes Inactive, or 15000 ms pass, which throws
     * TimeoutException.
     */
    private fun waitForNextResults(completionStateData: CompletionStateData, lifetime: Lifetime, cursor: Ref<Int>): List<LookupElement>? {
        synchronized(completionStateData.lock) {
            if (completionStateData.state.value >= CompletionSessionState.Completed || completionStateData.state.value == CompletionSessionState.Inactive) {
                return getNewLookupItems(completionStateData, cursor)
            }
        }

        val syncLock = SyncEventWithInterrupt()
        var result: List<LookupElement>? = null
        val fullTimeout = 15000
        val millisecondsNow = System.currentTimeMillis()
        syncLock.waitFor(lifetime, false) {
            synchronized(completionStateData.lock) {
                // Reading and advancing the cursor under the lock keeps the read from overlapping
                // with the background append.
                result = getNewLookupItems(completionStateData, cursor)
                if (result != null
                        || completionStateData.state.value >= CompletionSessionState.Completed // there will be no more items
                        || completionStateData.state.value == CompletionSessionState.Inactive) {// terminate was called
                    syncLock.set()
                }
            }
            if (System.currentTimeMillis() - millisecondsNow > fullTimeout) {
                onCompletionTimeout()
                throw TimeoutException("[Completion]Timeout in protocol contributor. Full.")
            }
            ProgressManager.checkCanceled()
        }

        return result
    }

    /**
     * Must be called with the lock held. With 80 stored items and the cursor at 50, it returns a
     * copy of items 50 to 79 and moves the cursor to 80. When nothing is new it returns null, not
     * an empty list.
     */
    private fun getNewLookupItems(completionStateData: CompletionStateData, cursor: Ref<Int>): List<LookupElement>? {
        if (completionStateData.allLookupItems.size > cursor.get()) {
            // toList copies the slice, so the result does not change as later batches are
            // appended.
            val result = completionStateData.allLookupItems.subList(cursor.get(), completionStateData.allLookupItems.size).toList()
            cursor.set(completionStateData.allLookupItems.size)
            return result
        }
        return null
    }

    /**
     * Returns the last value sent by the backend, or Hard after clearState.
     */
    fun getBackendFocusBehaviour(editor: Editor): FocusBehaviour {
        val completionStateData = editor.getCompletionStateData()
        return completionStateData.focusBehaviour
    }

    /**
     * Scans forward from the selection end, or from the caret when nothing is selected, over Java
     * identifier characters. For "foo|Bar(" with the caret at 3 it returns 6.
     */
    open fun getIdentifierEnd(caret: Caret, editor: Editor, psiFile: PsiFile): Int {
        val text = editor.document.charsSequence
        val startFrom = if (caret.hasSelection()) caret.selectionEnd else caret.offset
        var idEnd = startFrom
        while (idEnd < text.length && Character.isJavaIdentifierPart(text[idEnd])) idEnd++
        return idEnd
    }

    /**
     * Uses the current lookup item's pattern only when it contains a space. Otherwise it returns
     * null so the caller falls back to scanning the document.
     */
    protected fun tryGetCompletionPrefixFromLookup(editor: Editor?): String?{
        val currentLookupPrefix = LookupManagerImpl.getActiveLookup(editor)?.run {
            currentItem?.let{itemPattern(it)}
        }
        if(currentLookupPrefix?.contains(' ') == true) {
            return currentLookupPrefix
        }
        return null
    }

    /**
     * Returns the Java identifier that ends at documentOffset, for example "getNa" in "x.getNa"
     * with the offset at the end, unless a lookup prefix with a space is allowed and available.
     */
    open fun getCompletionPrefix(documentOffset: Int, document: Document, psiFile: PsiFile, completionOffset: Int, editor: Editor? = null, mayTrustLookup: Boolean = true): String {
        if(mayTrustLookup) {
            tryGetCompletionPrefixFromLookup(editor)?.let { return it }
        }
        
        return CompletionUtil.findIdentifierPrefix(
                document,
                documentOffset,
                StandardPatterns.character().javaIdentifierPart(),
                StandardPatterns.character().javaIdentifierStart()
        )
    }

    /**
     * Sends the selected item to the backend session, and does nothing without a text control
     * model or session. The dispatcher setting is tied to a lifetime made just for this call and
     * ended in finally, so it is undone even if the set throws.
     */
    fun fireCurrentLookupItemChanged(currentCompletionItem: CompletionItem, editor: Editor) {
        val textControlModel = editor.getTextControlModel() ?: return
        val lifetimeDef = LifetimeDefinition()
        try {
            (project.appProtocol.scheduler as IRdDispatcher).allowBackgroundThreadAndSuppressPumping(lifetimeDef.lifetime)
            textControlModel.completionModel.completionSession.value?.session?.currentSelectedItem?.set(currentCompletionItem)
        } finally {
            lifetimeDef.terminate()
        }
    }
}
