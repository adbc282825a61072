/*
 * Installs asynchronous handlers on a fixed set of editor actions when the patch engine is
 * enabled, and it does this while the service is constructed. Each listed editor action whose
 * handler is not already a RiderAsyncEditorActionHandler gets one. The new handler wraps the
 * existing handler together with the action's call strategy from the map. When running from
 * sources, the fixed map is first compared with the actions whose registered handler classes
 * extend RiderEditorActionHandler, and any difference is logged. The actions are then wrapped in
 * the same way.
 */
package com.jetbrains.rider.actions.patchSynchronizationEngine

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.actionSystem.EditorAction
import com.intellij.openapi.editor.actionSystem.EditorActionHandlerBean
import com.intellij.openapi.extensions.DefaultPluginDescriptor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rider.editorActions.RiderAsyncEditorActionHandler
import com.jetbrains.rider.editorActions.RiderEditorActionHandler

/**
 * Registration happens once, in the initializer. Actions that ActionManager cannot return at that
 * moment are only logged and stay unwrapped.
 */
class RiderFrontendRegistrationHost : LifetimedService() {

    companion object {
        /**
         * Extension point of editor action handler beans. findDelegatedActions reads it to map
         * handler classes back to action ids.
         */
        val EDITOR_ACTION_HANDLER_EP: ExtensionPointName<EditorActionHandlerBean> =
            ExtensionPointName<EditorActionHandlerBean>("com.intellij.editorActionHandler")


        private val logger: Logger = Logger.getInstance(RiderFrontendRegistrationHost::class.java)

        //List of actions having actual code that potentially might be executed on the backend
        private val knownDelegatingActions = mapOf(
            "EditorCut" to ActionCallStrategyKind.FrontendFirst,
            "EditorStartNewLine" to ActionCallStrategyKind.FrontendFirst,
            "EditorCodeBlockStart" to ActionCallStrategyKind.FrontendFirst,
            "EditorCopy" to ActionCallStrategyKind.FrontendFirst,
            "EditorPaste" to ActionCallStrategyKind.FrontendFirst,
            "EditorCodeBlockEnd" to ActionCallStrategyKind.FrontendFirst,
            "EditorDelete" to ActionCallStrategyKind.FrontendFirst,
            "EditorLeft" to ActionCallStrategyKind.FrontendFirst,
            "EditorUp" to ActionCallStrategyKind.FrontendFirst,
            "EditorDown" to ActionCallStrategyKind.FrontendFirst,
            "EditorSplitLine" to ActionCallStrategyKind.FrontendFirst,
            "EditorJoinLines" to ActionCallStrategyKind.FrontendFirst,
            "EditorLineStart" to ActionCallStrategyKind.FrontendFirst,
            "EditorLineEnd" to ActionCallStrategyKind.FrontendFirst,
            "EditorStartNewLineBefore" to ActionCallStrategyKind.FrontendFirst,
            "EditorDuplicateLines" to ActionCallStrategyKind.FrontendFirst,
            "MoveLineUp" to ActionCallStrategyKind.FrontendFirst,
            "MoveLineDown" to ActionCallStrategyKind.FrontendFirst,
            "EditorDeleteLine" to ActionCallStrategyKind.FrontendFirst,
            "EditorDeleteToWordStart" to ActionCallStrategyKind.FrontendFirst,
            "EditorDeleteToWordEnd" to ActionCallStrategyKind.FrontendFirst,
            "EditorCutLineBackward" to ActionCallStrategyKind.FrontendFirst,
            "EditorTextEndWithSelection" to ActionCallStrategyKind.FrontendFirst,
            "EditorBackSpace" to ActionCallStrategyKind.FrontendFirst,
            "EditorTab" to ActionCallStrategyKind.FrontendFirst,
            "EditorUnindentSelection" to ActionCallStrategyKind.FrontendFirst,
            "EditorEnter" to ActionCallStrategyKind.FrontendFirst,
            "EditorUnSelectWord" to ActionCallStrategyKind.FrontendFirst,
            "EditorIndentSelection" to ActionCallStrategyKind.FrontendFirst,
            "MoveStatementDown" to ActionCallStrategyKind.FrontendFirst,
            "EditorRight" to ActionCallStrategyKind.FrontendFirst,
            "MoveStatementUp" to ActionCallStrategyKind.FrontendFirst,
            "MoveElementLeft" to ActionCallStrategyKind.FrontendFirst,
            "MoveElementRight" to ActionCallStrategyKind.FrontendFirst,
            "NextTemplateVariable" to ActionCallStrategyKind.BackendWhenAvailableByHint,
            "PreviousTemplateVariable" to ActionCallStrategyKind.BackendWhenAvailableByHint,
            "EditorSelectWord" to ActionCallStrategyKind.FrontendFirst,
            "EditorLineStart" to ActionCallStrategyKind.FrontendFirst
        )
    }

    /**
     * With the patch engine disabled, nothing is wrapped and the actions keep their own handlers.
     */
    init {
        if (isPatchEngineEnabled()) {
            registerEditorActions()
        }
    }

    private fun registerEditorActions() {
        // The consistency check runs only from sources. Both branches end in the same wrapActions
        // call, so the only difference in outcome is the possible warning.
        if (PluginManagerCore.isRunningFromSources()) {
            //Make sure that the algorithm is still valid and no new delegating actions appeared
            val loadedList = findDelegatedActions()
            // Both lists compare map entries, so an id matches only when its strategy is equal
            // too. Example: loaded {EditorCut, X} against known {EditorCut}, all FrontendFirst,
            // gives notKnown [X] and incorrectlyKnown [].
            val notKnown = loadedList.asSequence().minus(knownDelegatingActions.asSequence().toSet()).toList()
            val incorrectlyKnown = knownDelegatingActions.asSequence().minus(loadedList.asSequence().toSet()).toList()
            // Differences are only logged, never fatal, and are not reported at all in unit test
            // mode.
            if (!application.isUnitTestMode && (notKnown.isNotEmpty() || incorrectlyKnown.isNotEmpty())) {
                logger.warn("Incorrect knownDelegatingActions values: notKnown:$notKnown, incorrectlyKnown:$incorrectlyKnown")
            }

            wrapActions()
        } else wrapActions()

    }

    private fun wrapActions() {
        val actionManager = ActionManager.getInstance()

        for (actionWithStrategy in knownDelegatingActions) {
            val action = actionManager.getAction(actionWithStrategy.key)

            // An id that is not registered with ActionManager is logged and skipped, and the rest
            // of the loop still runs.
            if (action == null) {
                logger.warn("Empty action for predefined actionWithStrategy=${actionWithStrategy}")
                continue
            }

            // Non-editor actions are left alone. The check on the current handler's type keeps a
            // repeated pass from wrapping a handler that is already wrapped.
            if (action is EditorAction && action.handler !is RiderAsyncEditorActionHandler) {
                val newHandler = RiderAsyncEditorActionHandler(
                    actionWithStrategy.key,
                    action.handler,
                    actionWithStrategy.value
                )
                // The handler is replaced on the action instance held by ActionManager, so the
                // change applies to every later invocation of that action.
                action.setupHandler(newHandler)
            }
        }
    }

    /**
     * Finds editor actions that have at least one registered handler bean whose implementation
     * class extends RiderEditorActionHandler.
     */
    private fun findDelegatedActions(): Map<String, ActionCallStrategyKind> {
        val result = mutableSetOf<String>()
        val actionManager = ActionManager.getInstance()

        for (actionId in actionManager.getActionIdList("")) {
            val action = actionManager.getAction(actionId)

            if (action is EditorAction) {
                // For each action id the whole extension list is scanned again for beans bound to
                // that id, so the cost grows with the number of actions times the number of
                // handler beans.
                for (handlerExtension in EDITOR_ACTION_HANDLER_EP.extensionList.filter { it.action.equals(actionId) }) {
                    try {
                        // Only the class is loaded here, using a descriptor built from the core
                        // plugin id. No handler instance is created.
                        val handlerClass = ApplicationManager.getApplication().loadClass<Any>(
                            handlerExtension.implementationClass,
                            DefaultPluginDescriptor(PluginManagerCore.SPECIAL_IDEA_PLUGIN_ID)
                        )

                        if (RiderEditorActionHandler::class.java.isAssignableFrom(handlerClass)) {
                            result.add(actionId)
                        }
                    } catch (e: Throwable) {
                        // A class that fails to load is logged, and that bean does not count for
                        // its action. The scan carries on with the next bean.
                        logger.error("Failing constructing ${handlerExtension.implementationClass}")
                    }
                }
            }
        }

        // Every discovered id is mapped to FrontendFirst. Because the ids are held in a set, each
        // id appears once even when several of its beans qualify.
        return result.associateWith { ActionCallStrategyKind.FrontendFirst }
    }
}
