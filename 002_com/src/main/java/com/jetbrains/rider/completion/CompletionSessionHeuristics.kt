/*
 * Project-level service that decides, as users move the caret and edit, whether a preemptive
 * completion session should be kept, terminated or rescheduled. Editor listeners registered at
 * startup route caret moves into handleCaretChange, which first checks whether the active session
 * must be kept, then asks the per-language CompletionSessionStrategy extensions whether the typed
 * char warrants a new session, and otherwise schedules one through PreemptiveCompletionHost.
 * Termination compares the caret offset with a hide offset derived from the text control model's
 * session prefix, and with where the current identifier starts. MyTextControlListener separately
 * attaches a per-session document listener to each bound editor.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.ide.PowerSaveMode
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.SlowOperations
import com.intellij.util.ui.UIUtil
import com.jetbrains.rd.ide.completion.isCompletionSessionExecuting
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdclient.document.getCharAt
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rdclient.util.idea.LifetimedProjectComponent
import com.jetbrains.rdclient.util.idea.getLanguage
import com.jetbrains.rider.editors.getPsiFile
import com.jetbrains.rider.editors.getStartOffset

@Service(Service.Level.PROJECT)
class CompletionSessionHeuristics(project: Project) : LifetimedProjectComponent(project) {
    /**
     * Listener registration runs on the UI thread, and the enable flag is read only once, at that
     * moment. Passing this as the parent disposable removes every listener when the service is
     * disposed.
     */
    init {
        UIUtil.invokeLaterIfNeeded {
            if (!isTypingSessionCompletionPreemptivenessEnabled) return@invokeLaterIfNeeded

            val eventMulticaster = EditorFactory.getInstance().eventMulticaster
            val caretAdapter = CompletionSessionHeuristicsAdapterClosure1x1(this, project)
            val selectionListener = CompletionSessionHeuristicsSelectionListenerClosure1x1(this)
            val documentAdapter = CompletionSessionHeuristicsDocumentListenerClosure1x1(project, this)
            eventMulticaster.addSelectionListener(selectionListener, this)
            eventMulticaster.addCaretListener(caretAdapter, this)
            eventMulticaster.addDocumentListener(documentAdapter, this)
            project.messageBus.connect(this).subscribe(AnActionListener.TOPIC, MyEditorTypingListener())
        }
    }

    /**
     * Host listener that, on each bound editor, starts watching its completion sessions for the
     * lifetime of that text control.
     */
    class MyTextControlListener : FrontendTextControlHostListener {
        override fun editorBound(
            lifetime: Lifetime,
            appSession: ClientAppSession,
            textControlId: TextControlId,
            editorModel: TextControlModel,
            editor: Editor
        ) {
            // Editors without a project are ignored; tryGetInstance yields null when the service
            // is unavailable, in which case nothing is wired.
            val project = editor.project ?: return
            CompletionSessionHeuristics.tryGetInstance(project)?.adviceTerminateIfNoResults(lifetime, editor)
        }
    }

    /**
     * For each non-null session published by the completion model, attaches a typing listener
     * whose lifetime is that session's lifetime, so it disappears when the session ends or is
     * replaced.
     */
    protected fun adviceTerminateIfNoResults(textControlLifetime: Lifetime, editor: Editor) {
        val textControlModel = editor.getTextControlModel() ?: return
        val completionModel = textControlModel.completionModel
        completionModel.completionSession.view(textControlLifetime) { completionSessionLifetime, completionTuple ->
            if (completionTuple == null) return@view
            val session = completionTuple.session ?: return@view
            if (logger.isTraceEnabled) logger.trace("ReleaseChangesIfNotUsedStrategy: viewing new completion session: ${completionTuple.session.hashCode()}")

            // Created per session and scoped to its lifetime, so nested typing lifetimes never
            // outlive the session.
            val typingSequentialLifetime = SequentialLifetimes(completionSessionLifetime)
            val typingWithinSessionDocumentListener = CompletionSessionHeuristicsAdviceTerminateIfNoResultsTypingWithinSessionListenerClosure1x1(
                completionSessionLifetime,
                editor,
                typingSequentialLifetime,
                this,
                textControlModel,
                session
            )
            // The nested disposable ties listener removal to the session lifetime rather than to
            // the editor.
            editor.document.addDocumentListener(
                typingWithinSessionDocumentListener,
                completionSessionLifetime.createNestedDisposable()
            )
        }
    }


    /**
     * Asks the language strategies whether the typed char should start a new completion session.
     * The first strategy with an answer wins; otherwise the default strategy decides.
     */
    internal fun shouldRescheduleCompletion(
        editor: Editor,
        psiFile: PsiFile,
        character: Char?,
        offset: Int
    ): Boolean {
        // A session that must be kept is never replaced, whatever the char.
        if (shouldSaveWhenActiveSession(editor, offset)) return false

        val document = psiFile.viewProvider.document ?: return false

        val textControlModel = editor.getTextControlModel()
        if (textControlModel != null) {
            // The prefix is computed at the typed offset, using the model's current offset as the
            // reference point.
            val completionPrefix =
                (PreemptiveCompletionHost.getInstance(project) as FrontendCompletionHost).getCompletionPrefix(
                    offset,
                    document,
                    psiFile,
                    textControlModel.getCurrentOffsetSafe()
                )

            val strategies = CompletionSessionStrategy.extensions.allForLanguage(psiFile.language)
            for (strategy in strategies) {
                try {
                    // A null answer means the strategy has no opinion, so the next one is asked. A
                    // strategy that throws is logged and skipped in the same way.
                    return strategy.shouldRescheduleCompletion(completionPrefix, psiFile, character, offset) ?: continue
                } catch (th: Throwable) {
                    logger.error("Error while calling shouldRescheduleCompletion API for '${strategy.javaClass.name}' for char '$character' for offset '$offset'")
                }
            }
        }
        // Reached when the editor has no text control model or no strategy answered.
        return shouldRescheduleDefaultStrategy(character)
    }

    /**
     * Letters and digits extend the current identifier, so they do not reschedule: 'a' or '7'
     * gives false, while '.', ' ' or null gives true.
     */
    fun shouldRescheduleDefaultStrategy(character: Char?):Boolean{
        return character == null || !character.isLetterOrDigit()
    }

    /**
     * Terminates the current completion session when the caret has left the completion range
     * or moved to another identifier.
     */
    fun terminateCompletionSessionIfNeeded(
        editor: Editor,
        currentOffset: Int,
        language: Language?,
        event: DocumentEvent? = null
    ) {
        // Evaluated before the host lookup; any strategy for the language can enable empty-prefix
        // termination.
        val isEmptyPrefixFunctionalityAvailable = shouldTerminateOnEmptyPrefix(language)
        val isTermenateOnRemoveAvailable = shouldTerminateOnRemove(event)
        // Nothing happens when the host is missing or no hide offset can be computed. Example:
        // current offset 20 and session prefix "fo" give hide offset 18. A change at 17
        // terminates; a change at 18 terminates only with empty-prefix termination enabled;
        // deleting a single line break terminates regardless of offset.
        FrontendCompletionHost.getInstanceOrNull(project)?.let { completionHost ->
            getHideLookupOffset(editor)?.let { hideOffset ->
                if (currentOffset < hideOffset || isTermenateOnRemoveAvailable ||
                    (isEmptyPrefixFunctionalityAvailable && currentOffset == hideOffset)) {
                    completionHost.terminateCurrentCompletion(
                        editor,
                        "Modification offset [$currentOffset] < hideOffset [$hideOffset]"
                    )
                } else {
                    when {
                        // Offsets at or past the hide offset still end the session if the caret
                        // now sits in a different identifier.
                        isCompletingSameIdentifier(editor, completionHost) -> {
                            // nop
                        }
                        else -> {
                            completionHost.terminateCurrentCompletion(editor, "Caret is moved outside identifier")
                        }

                    }
                }
            }
        }
    }

    /**
     * Missing model, session parameters or PSI file all return true, so incomplete data keeps the
     * session rather than ending it.
     */
    private fun isCompletingSameIdentifier(editor: Editor, completionHost: FrontendCompletionHost): Boolean {
        val textControlModel = editor.getTextControlModel() ?: return true
        val model = textControlModel.completionModel
        val parameters = model.completionSession.value?.parameters ?: return true

        val psiFile = editor.getPsiFile() ?: return true
        val startOffset = editor.getStartOffset()
        val document = editor.document
        val completionPrefix = completionHost.getCompletionPrefix(
            startOffset,
            document,
            psiFile,
            textControlModel.getCurrentOffsetSafe(),
            editor
        )

        // Both sides locate where the word started. Session offset 20 with prefix "fo" gives 18;
        // caret start 23 with current prefix "fooba" gives 23 − 5 = 18, so the caret is still on
        // the same identifier.
        val completionStarted = parameters.offset - (parameters.prefix?.length ?: 0)
        val identifierStarted = startOffset - completionPrefix.length
        return identifierStarted == completionStarted
    }

    /**
     * True when the change removes exactly one line break.
     */
    protected fun shouldTerminateOnRemove(event: DocumentEvent?): Boolean {
        if (event == null) return false
        // Inserted text must be empty and removed text exactly "\n"; deleting "\r\n" or several
        // characters does not count.
        return event.newFragment.toString() == "" && event.oldFragment.toString() == "\n"
    }

    private fun shouldTerminateOnEmptyPrefix(language: Language?): Boolean {
        if (language == null) return false
        // A strategy that throws is logged and counted as false, so it cannot enable termination
        // by failing.
        return CompletionSessionStrategy.extensions.allForLanguage(language).any {
            try {
                it.shouldTerminateOnEmptyPrefix()
            } catch (th: Throwable) {
                logger.error("Error while calling shouldTerminateOnEmptyPrefix API for '${it.javaClass.name}'")
                false
            }
        }
    }

    /**
     * Null when there is no model or the current offset is negative. A missing prefix is treated
     * as empty, so the hide offset then equals the current offset.
     */
    private fun getHideLookupOffset(editor: Editor): Int? {
        val model = editor.getTextControlModel() ?: return null

        val currentOffset = model.getCurrentOffsetSafe()
        if (currentOffset < 0) return null

        val currentPrefix = model.getCurrentSessionPrefix() ?: ""
        return currentOffset - currentPrefix.length
    }

    internal fun handleCaretChange(editor: Editor, offset: Int, newPosition: Int, oldPosition: Int) {
        // Only editors of this project that belong to the current client are handled; other
        // clients' carets are ignored.
        if (editor.project != project || editor.getTextControlId()?.clientId != ClientId.current.value) return

        val psiFile = SlowOperations.knownIssue("RIDER-119889")
            .use { PsiDocumentManager.getInstance(project).getPsiFile(editor.document) } ?: return

        // With preemptive completion off for this file and offset, a caret move can still end an
        // existing session but never starts one.
        if (!ClientCompletionSupport.getInstance().preemptiveCompletionEnabled(psiFile, offset)) {
            terminateCompletionSessionIfNeeded(editor, editor.caretModel.offset, editor.getLanguage())
            return
        }

        // A caret advance by exactly one position is treated as a typed char
        val typedChar = if (newPosition - oldPosition == 1) editor.document.getCharAt(oldPosition) else null
        // Example: a move from 10 to 11 takes the char at offset 10 as typed; a jump from 10 to
        // 14, or any backward move, gives null.
        if (logger.isTraceEnabled) logger.trace("Viewing new caret change. Typed Char is '$typedChar'")

        // Keeping the session takes priority over the reschedule check.
        if (shouldSaveWhenActiveSession(editor, offset)) {
            if (logger.isTraceEnabled) logger.trace("Caret $offset was moved within the active frontend completion. Don't interrupt the session...")
            return
        }

        // A null char skips this check, so a jump with no typed char always reaches scheduling.
        if (typedChar != null && !shouldRescheduleCompletion(editor, psiFile, typedChar, offset)) {
            logger.trace("Caret was moved due to the simple letter typing. Don't interrupt the session...")
            return
        }

        tryScheduleCompletion(editor, "New completion session is coming for offset $offset and char $typedChar.")
    }

    internal fun tryScheduleCompletion(editor: Editor, reason: String) {
        // Power save mode suppresses scheduling entirely; terminations elsewhere still run.
        if (PowerSaveMode.isEnabled()) {
            logger.debug("skipping preemptive completion session, cause PowerSave mode is on")
            return
        }
        PreemptiveCompletionHost.getInstance(project).tryScheduleCompletion(editor, reason)
    }

    private fun shouldSaveWhenActiveSessionFor(editor: Editor, offset: Int): Boolean {
        // No PSI file means the session is not kept.
        val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
        if (file == null) return false
        val strategies = CompletionSessionStrategy.extensions.allForLanguage(file.language)
        // With no strategy registered for the language, all() on the empty list yields true, so
        // only the running-session checks below decide.
        return strategies.all { it.shouldSaveWhenActiveSession(editor, file, offset) }
    }

    /**
     * Keeps the active session when all strategies agree and a completion is running with the caret inside its range.
     */
    internal fun shouldSaveWhenActiveSession(editor: Editor, offset: Int): Boolean {
        return shouldSaveWhenActiveSessionFor(editor, offset) &&
                (editor.isCompletionSessionExecuting() || (CompletionServiceImpl.completionService.currentCompletion != null && isCaretInLookupRange(
                    offset
                )))
    }

    private fun isCaretInLookupRange(offset: Int): Boolean {
        // Without a current completion indicator the caret is treated as outside the lookup range.
        val currentCompletion = CompletionServiceImpl.currentCompletionProgressIndicator
            ?: return false

        val lookup = currentCompletion.lookup
        // A negative original start is treated as outside the range.
        if (lookup.lookupOriginalStart < 0) return false

        val editor = lookup.editor
        // The model-derived hide offset is preferred; the lookup's own start is used only when the
        // model gives none. The caret counts as inside at or after that start.
        val lookupStart = getHideLookupOffset(editor) ?: lookup.lookupStart
        return lookupStart <= offset
    }

    companion object {
        private val logger = Logger.getInstance(CompletionSessionHeuristics::class.java)

        init {
            // Runs once, when the class is first loaded, and sets a global autopopup trigger time
            // shared by every completion progress indicator.
            CompletionProgressIndicator.setAutopopupTriggerTime(10)
        }

        /**
         * getInstance expects the service to exist; tryGetInstance is for callers such as
         * MyTextControlListener that must tolerate its absence.
         */
        fun getInstance(project: Project): CompletionSessionHeuristics = project.service()
        fun tryGetInstance(project: Project): CompletionSessionHeuristics? = project.serviceOrNull()
    }
}
