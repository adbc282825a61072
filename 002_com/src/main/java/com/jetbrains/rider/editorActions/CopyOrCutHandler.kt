/*
 * Routes copy and cut editor actions either straight to the frontend base handler or through a
 * backend clipboard request first. With the patch engine on, the backend request is never made;
 * instead the caret is inspected, and a copy without selection or a cut on a line with folded
 * content marks the editor with EXECUTE_ON_FRONTEND before the frontend action runs. Otherwise,
 * when the backend accepts the caret, the backend request is fired and the frontend action then
 * runs with a shared flag set, so re-entrant calls go straight to the frontend. The flag lives in
 * the companion object, is shared by every instance and is cleared in finally blocks.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.actions.RdDataContextManager
import com.jetbrains.rd.ide.model.ClipboardHandlerRequest
import com.jetbrains.rdclient.RiderOnly
import com.jetbrains.rdclient.actions.base.FrontendEditorActionHandler
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rider.editors.LastFocusedEditorSuppressor
import com.jetbrains.rider.rdclient.languages.assists.EXECUTE_ON_FRONTEND
import com.jetbrains.rider.services.RiderDefaultBackend

@RiderOnly
class CopyOrCutHandler(isCopyAction: Boolean, baseHandler: EditorActionHandler)
    : RiderEditorActionHandler(if (isCopyAction) "EditorCopy" else "EditorCut", baseHandler) {

    companion object {
        /**
         * One flag for all instances, copy and cut alike. While it is true, any doExecute call
         * goes directly to the frontend handler, skipping the backend request and the fold check.
         */
        private var isNestedExecution = false
    }

    /**
     * Under the patch engine the backend is reported as unavailable for every caret; otherwise the
     * base class decides.
     */
    override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext): Boolean {
        if (isPatchEngineEnabled()) {
            return false
        }
        return super.backendIsEnabledForCaret(editor, caret, dataContext)
    }

    override fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext) {
        if (isPatchEngineEnabled()) {
            handleCopyCutInPatchEngine(editor, caret, dataContext)
            return
        }

        val ret = backendIsEnabledForCaret(editor, caret, dataContext)
        // A nested call runs only the frontend handler, so one user action sends at most one
        // backend request.
        if (!ret || isNestedExecution) {
            FrontendEditorActionHandler.logger.debug("Executing frontend editor base handler '$frontendId'")
            executeOnFrontend(editor, caret, dataContext)
        } else {
            // The backend request is fired before the frontend handler runs, and the flag is
            // raised only around the frontend run.
            callClipboardHandler(dataContext)
            try {
                isNestedExecution = true
                FrontendEditorActionHandler.logger.debug("Executing frontend editor base handler '$frontendId'")
                executeOnFrontend(editor, caret, dataContext)
            } finally {
                isNestedExecution = false
            }
        }
    }

    private fun handleCopyCutInPatchEngine(editor: Editor, caret: Caret?, dataContext: DataContext) {
        if (isNestedExecution){
            executeOnFrontend(editor, caret, dataContext)
            return
        }

        // Without an explicit caret the editor's current caret is checked.
        val currentCaret = caret ?: editor.caretModel.currentCaret
        // A selection is passed to the frontend handler unchanged, with no marking.
        if (currentCaret.hasSelection()) {
            executeOnFrontend(editor, caret, dataContext)
            return
        }

        // Without a selection the action id picks the case; any id other than the two throws.
        when (frontendId) {
            "EditorCopy" -> {
                //copy: we need to copy also surrounding text of folding. Pass in EXECUTE_ON_FRONTEND, we will process it on the backend
                editor.putUserData(EXECUTE_ON_FRONTEND, true)
                executeOnFrontend(editor, caret, dataContext)
            }
            "EditorCut" -> {
                //cut: when caret on folding, we will delete half of folding region. We need to ask it from backend
                try {
                    isNestedExecution = true
                    FrontendEditorActionHandler.logger.debug("Executing Cut action'")
                    val currentCaretOffset = currentCaret.offset
                    val currentCaretVisualPosition = currentCaret.visualPosition

                    // EXECUTE_ON_FRONTEND is set only when the caret's line has folded content; a
                    // plain line is cut by the frontend handler unmarked.
                    if (isFoldedMultiline(editor, currentCaretOffset, currentCaretVisualPosition)) {
                        editor.putUserData(EXECUTE_ON_FRONTEND, true)
                    }

                    executeOnFrontend(editor, caret, dataContext)
                } finally {
                    isNestedExecution = false
                }
            }
            else -> throw IllegalArgumentException("Expected Cut action")
        }
    }

    /**
     * Compares the document line holding the offset with the range
     * EditorUtil.calcSurroundingTextRange returns for the caret's visual position. They differ
     * when a fold widens the visual line, e.g. a line spanning 10..30 whose visual line also shows
     * a fold ending at 80 yields 10..80, so the result is true.
     */
    private fun isFoldedMultiline(editor: Editor, currentCaretOffset: Int, currentCaretVisualPosition: VisualPosition): Boolean {
        val document = editor.document
        val currentLineNumber = document.getLineNumber(currentCaretOffset)
        val documentLineTextRange = TextRange(document.getLineStartOffset(currentLineNumber), document.getLineEndOffset(currentLineNumber))
        val textRangeWithFoldedContent = EditorUtil.calcSurroundingTextRange(editor, currentCaretVisualPosition, currentCaretVisualPosition)
        val lineHasFolding = documentLineTextRange != textRangeWithFoldedContent
        return lineHasFolding
    }

    /**
     * Without a project it logs an error and returns without sending anything, and doExecute still
     * runs the frontend handler afterwards.
     */
    private fun callClipboardHandler(dataContext: DataContext) {
        val project = dataContext.getData(CommonDataKeys.PROJECT)
        if (project == null) {
            FrontendEditorActionHandler.logger.error("project is null")
            return
        }

        val modelDataContext = RdDataContextManager.createDataContextModel(dataContext)
        val backend = RiderDefaultBackend.getInstance(project)
        val backendId = backend.getBackendActionId(frontendId)
        FrontendEditorActionHandler.logger.debug("Executing read-only clipboard editor handler '$frontendId'")

        // The suppression release happens before the request is fired, so the backend receives the
        // request only after it.
        LastFocusedEditorSuppressor
            .getInstance(project)
            .forceReleaseSuppressionForLastFocusedEditor("Release all frontend changes before executing $frontendId")
        backend.actionsModel.copyOrCutHandler.fire(ClipboardHandlerRequest(backendId, modelDataContext))
    }
}
