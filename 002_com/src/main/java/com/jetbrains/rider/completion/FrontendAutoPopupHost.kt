/*
 * Handles the auto-popup results that the backend sends for each bound editor, and decides whether
 * to schedule a completion popup, cancel the current lookup, or ignore the result. MyListener
 * attaches an AutoPopupState to each editor whose language policy trusts the backend, then
 * subscribes to the completion model's autoPopupResult for the editor binding's lifetime. Results
 * are filtered by typing timestamp and by live-template segment count before tryScheduleAutoPopup
 * or cancelLookup runs. Scheduling waits for backend typing sync in a SequentialLifetimes slot, so
 * a newer request ends the pending one, and the timestamp is checked again after the wait.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionPhase
import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.lang.Language
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.AutoPopupResult
import com.jetbrains.rd.ide.model.CompletionMode
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.model.getCompletionModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import com.jetbrains.rdclient.editors.getPsiFile
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.getLanguage
import com.jetbrains.rider.editorActions.FrontendTypedHandlerManager
import com.jetbrains.rider.editorActions.TypingSessions
import com.jetbrains.rider.services.RiderDefaultBackend
import com.jetbrains.rider.template.FrontendLiveTemplateMacroExpression

@RiderOnly
open class FrontendAutoPopupHost(val project: Project) : LifetimedService(), AutoPopupHost {
    companion object {
        protected val LOG = Logger.getInstance(FrontendAutoPopupHost::class.java)

        /**
         * Per-editor state kept in the editor's user data. The setter is private, so within this
         * class only pushInitialAutoPopupState writes it.
         */
        var Editor.autoPopupState by userData<AutoPopupState?>()
            private set

        /**
         * Casts the registered AutoPopupHost service to this class, so the cast throws if another
         * implementation is registered.
         */
        fun getInstance(project: Project): FrontendAutoPopupHost {
            return project.service<AutoPopupHost>() as FrontendAutoPopupHost
        }

        /**
         * Replaces any earlier state on the editor with a fresh one tied to the given lifetime, so
         * a rebound editor starts with a new scheduling sequence and timestamp zero.
         */
        private fun pushInitialAutoPopupState(editor: Editor, lifetime: Lifetime): AutoPopupState {
            val autoPopupState = AutoPopupState(lifetime)
            editor.autoPopupState = autoPopupState
            return autoPopupState
        }

    }

    /**
     * The message-bus connection lives only as long as the focused text control lifetime.
     * Termination disconnects it, so the BEFORE_TYPING_SENT subscription does not outlive the
     * editor binding.
     */
    protected open fun initBeforeTypingListener(editor: Editor, focusedTextControlLifetime: Lifetime) {
        project.messageBus.connect().also { connection ->
            focusedTextControlLifetime.onTermination {
                connection.disconnect()
            }
            connection.subscribe(FrontendTypedHandlerManager.BEFORE_TYPING_SENT, FrontendAutoPopupHostInitBeforeTypingListenerClosure2())
        }
    }

    /**
     * A result is current only when its typing timestamp is at least the latest one recorded for
     * the editor. For example, with latestTypingTimestamp 7, a result stamped 5 is dropped and one
     * stamped 7 passes. With no attached state the result is rejected, and typingTimeStamp must be
     * non-null because the !! throws otherwise.
     */
    protected open fun isUpToDateAutopopup(editor: Editor, result: AutoPopupResult): Boolean {
        val autoPopupState = editor.autoPopupState
        if (autoPopupState == null) {
            if (LOG.isTraceEnabled)
                LOG.trace("There is no AutoPopupState attached to $editor")
            return false
        }

        val isUpToDate = result.typingTimeStamp!! >= autoPopupState.latestTypingTimestamp
        if (!isUpToDate)
            if (LOG.isTraceEnabled)
                LOG.trace("$result rejected, because current id ${result.typingTimeStamp} < ${autoPopupState.latestTypingTimestamp}")
        return isUpToDate
    }

    /**
     * Mutable per-editor state. scheduleAutoPopupSeq derives each scheduling lifetime from the
     * editor lifetime, so defining the next one ends the previous, and all of them end with the
     * editor. isNextLookupSoft takes backend forceSoft values, and latestTypingTimestamp is the
     * lower bound that isUpToDateAutopopup checks.
     */
    class AutoPopupState(editorLifetime: Lifetime) {
        val scheduleAutoPopupSeq = SequentialLifetimes(editorLifetime)
        var isNextLookupSoft = false
        var latestTypingTimestamp: Int = 0
    }

    class MyListener : FrontendTextControlHostListener {
        override fun editorBound(
            lifetime: Lifetime,
            appSession: ClientAppSession,
            textControlId: TextControlId,
            editorModel: TextControlModel,
            editor: Editor,
        ) {
            // Editors without a project, or whose language policy is not TRUST_BACKEND, get no
            // state and no subscription, so backend results are never handled for them.
            val project = editor.project ?: return
            val host = getInstance(project)
            if (!host.shouldTrustBackend(editor))
                return

            val textControlModel = editor.getTextControlModel() ?: return

            val autoPopupState = pushInitialAutoPopupState(editor, lifetime)
            autoPopupState.latestTypingTimestamp = 0

            // Exceptions thrown while handling a result are caught and logged inside the handler,
            // so one failing result does not escape into the model's signal.
            textControlModel.getCompletionModel().autoPopupResult.advise(lifetime) { result ->
                if (LOG.isTraceEnabled)
                    LOG.trace("getting auto popup request from backend... $result")

                if (!host.isUpToDateAutopopup(editor, result)) return@advise
                // Ignore results while the current live-template variable is being edited in
                // several ranges at once.
                if (host.hasMultipleEditSegments(editor)) return@advise

                try {
                    if (result.shouldBeShown == true) {
                        // A null forceSoft leaves the previous isNextLookupSoft value unchanged.
                        result.forceSoft?.let { autoPopupState.isNextLookupSoft = it }
                        host.tryScheduleAutoPopup(editor, result)
                    } else {
                        // When the backend says not to show, the language at the caret decides.
                        // The lookup is cancelled only when no strategy for that language expects
                        // frontend completion.
                        val offset = editor.caretModel.offset
                        val language = editor.getPsiFile()?.findElementAt(offset)?.language
                        if (!shouldExpectFrontendCompletion(language)) {
                            host.cancelLookup(editor)
                        }
                    }
                } catch (t: Throwable) {
                    LOG.error(t)
                }
            }

            host.initBeforeTypingListener(editor, lifetime)
        }

        /**
         * An unknown language, or one with no registered CompletionSessionStrategy, counts as
         * expecting frontend completion, so nothing is cancelled. Otherwise a single agreeing
         * strategy is enough.
         */
        private fun shouldExpectFrontendCompletion(language: Language?): Boolean {
            if (language == null)
                return true

            val strategies = CompletionSessionStrategy.extensions.allForLanguage(language)
            if (strategies.isEmpty())
                return true

            return strategies.any { it.shouldExpectFrontendCompletion() }
        }
    }

    private fun tryScheduleAutoPopup(editor: Editor, result: AutoPopupResult) {
        if (!isUpToDateAutopopup(editor, result)) return

        // An active lookup, or completion in the background-calculation or items-calculated phase,
        // blocks scheduling, so a backend request never replaces a running popup.
        val currentLookup = LookupManagerImpl.getActiveLookup(editor)
        if (currentLookup != null || CompletionServiceImpl.isPhase(
                CompletionPhase.BgCalculation::class.java,
                CompletionPhase.ItemsCalculated::class.java
            )
        ) {
            LOG.trace("skipping scheduling backend autoPopup, cause we already have an active one.")
            return
        }

        val autoPopupState = editor.autoPopupState
        if (autoPopupState == null) {
            if (LOG.isTraceEnabled)
                LOG.trace("There is no AutoPopupState attached to editor $editor")
            return
        }

        LOG.trace("tryScheduleAutoPopup request. Waiting for the synced document state...")
        // Defining the next lifetime ends any pending request, so only the latest result waits for
        // sync. onAutoPopupRequested runs at once with that lifetime, and the popup is scheduled
        // only after backend typings sync and the result is still current.
        autoPopupState.scheduleAutoPopupSeq.defineNext { _, lifetime ->
            onAutoPopupRequested(lifetime, editor, result)
            TypingSessions.getInstance(project).adviseBackendTypingsSynced("FrontendAutoPopupHost", lifetime) {
                if (!isUpToDateAutopopup(editor, result)) return@adviseBackendTypingsSynced

                LOG.trace("scheduling auto popup...")
                // Backend modes map to platform completion types: Import becomes CLASS_NAME, Smart
                // becomes SMART and Basic becomes BASIC.
                val completionType = when (result.mode) {
                    CompletionMode.Import -> CompletionType.CLASS_NAME
                    CompletionMode.Smart -> CompletionType.SMART
                    CompletionMode.Basic -> CompletionType.BASIC
                }
                AutoPopupController.getInstance(project).scheduleAutoPopup(editor, completionType, null)
            }
        }
    }

    /**
     * Hook for subclasses, called when a scheduling lifetime starts and before typing sync. It is
     * empty here.
     */
    protected open fun onAutoPopupRequested(autoPopupLifetime: Lifetime, editor: Editor, result: AutoPopupResult) {
    }

    /**
     * True only when a live template with more than one segment is active and the current
     * variable's expression is a FrontendLiveTemplateMacroExpression whose variable has more than
     * one range. For example, a variable placed at two spots gives a count of 2 and blocks the
     * auto-popup. A missing variable or any other expression type gives false.
     */
    private fun hasMultipleEditSegments(editor: Editor): Boolean {
        val templateState = TemplateManagerImpl.getTemplateState(editor)
        if (templateState == null || templateState.segmentsCount == 1)
            return false

        val currentVariableName =
            templateState.template.getVariableNameAt(templateState.currentVariableNumber)

        val variable = templateState.template.variables.firstOrNull { it.name == currentVariableName }
            ?: return false
        val expression = variable.expression as? FrontendLiveTemplateMacroExpression ?: return false
        return expression.variable.ranges.count() > 1
    }

    /**
     * Editors with no detectable language are never trusted. The backend must be a
     * RiderDefaultBackend, or the cast throws.
     */
    private fun shouldTrustBackend(editor: Editor): Boolean {
        val language = editor.getLanguage() ?: return false
        val backend = IdeBackend.getInstance(project) as RiderDefaultBackend
        return backend.getAutoPopupBackendSupportPolicy(language) == AutoPopupBackendSupportPolicy.TRUST_BACKEND
    }

    /**
     * Completion that was not started as auto-popup is left running. Without an active LookupImpl,
     * the completion progress is cleaned up; otherwise the lookup is hidden.
     */
    private fun cancelLookup(editor: Editor) {
        LOG.trace("cancelling completion activity")
        val lookup = LookupManagerImpl.getActiveLookup(editor) as? LookupImpl
        val currentCompletion = CompletionServiceImpl.getCompletionService().currentCompletion
        if (currentCompletion != null && !currentCompletion.isAutopopupCompletion) return
        if (currentCompletion != null && !currentCompletion.isAutopopupCompletion) {
            LOG.trace("current completion was started manually, do not cancel it by backend response")
            return
        }
        if (lookup == null) {
            if (LOG.isTraceEnabled) {
                LOG.trace("we've got active completion progress in ${CompletionServiceImpl.getCompletionService()::class.java.canonicalName} phase and 'DoNotShow' response from backend. Stopping completion progress.")
            }
            CompletionProgressIndicator.cleanupForNextTest()
        } else {
            lookup.hideLookup(false)
        }
    }
}
