/*
 * Turns a keystroke into an asynchronous request carrying a locally recorded patch. createRequest
 * checks the session's patch engine, snapshots caret and undo state, lets engine.typeFrontend type
 * the character through nextHandler, then picks a request class: RiderFrontendTypeKeyRequest for a
 * single caret inserting within the line, which can retype the character on redo, or
 * RiderMultiCaretTypeKeyRequest otherwise. A null result means no request.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.assertClientIdConsistency
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.TypedActionHandler
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncRawTypedHandler
import com.jetbrains.rdclient.editorActions.cwm.FrontendTypeKeyRequestBase
import com.jetbrains.rdclient.editors.toEditorOrNull
import com.jetbrains.rdclient.patches.getEngine
import com.jetbrains.rdclient.patches.recordChanges
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rider.model.RiderTypeKeyRequestWithPatch

class RiderLocalTypeKeyRequestFactory(session: ClientAppSession) : FrontendAsyncRawTypedHandler.LocalTypeKeyRequestFactory(session) {

    override suspend fun createRequest(
        editor: Editor,
        editorId: TextControlId,
        charTyped: Char,
        nextHandler: TypedActionHandler,
        dataContext: DataContext
    ): FrontendAsyncRequest? {
        val engine = session.getEngine()
        // While the engine reports an active patch, this keystroke gets no request of its own, and
        // null is returned before anything is typed.
        if (engine.hasActivePatch)
            return null // a patch is already being recorded

        // The caret check and the undo token are taken before typeFrontend runs, since typing
        // moves the caret and edits the document.
        val isLineEndAfterCaret = isCaretAfterLine(editor)
        val resetUndoHistoryToken = editor.createResetUndoHistoryToken()

        val patch = engine.typeFrontend(charTyped, nextHandler, editor, dataContext)
        // A writable file whose patch is empty still yields a request; only the readonly case is
        // dropped.
        if (isReadonlyFile(editor) && patch.changes.isEmpty()) {
            // typing into a readonly file produced no changes
            return null
        }
        // Both constructors share the signature (patch, char, editorId, session, token), so a
        // function reference selects the class. More than one caret, overwrite mode, or a caret
        // past the line end each route to the multi-caret request.
        val requestFactory = if (editor.caretModel.caretCount > 1 || !editor.isInsertMode || isLineEndAfterCaret) {
            ::RiderMultiCaretTypeKeyRequest
        } else {
            ::RiderFrontendTypeKeyRequest
        }
        return requestFactory(patch, charTyped, editorId, session, resetUndoHistoryToken)
    }


    private fun isReadonlyFile(editor: Editor): Boolean {
        val file = FileDocumentManager.getInstance().getFile(editor.document)
        return !editor.document.isWritable ||
               (file != null  && file.getUserData(READONLY_FILE_KEY) == true)
    }

    /**
     * Detects a caret in virtual space, where the logical column can exceed the column of the line
     * end. For the line "abc" the end is column 3, so a caret at column 5 returns true and a caret
     * at column 3 returns false.
     */
    private fun isCaretAfterLine(editor: Editor): Boolean {
        val offset = editor.caretModel.offset
        val line = editor.document.getLineNumber(offset)
        val lineEnd = editor.document.getLineEndOffset(line)
        val lineEndCol = editor.offsetToLogicalPosition(lineEnd).column

        val caretColumn = editor.caretModel.logicalPosition.column
        return caretColumn > lineEndCol
    }

    class RiderFrontendTypeKeyRequest(
        patch: RdPatch,
        private val charTyped: Char,
        val editorId: TextControlId,
        session: ClientAppSession,
        resetUndoHistoryToken: ResetUndoHistoryToken?
    ) : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken), FrontendTypeKeyRequestBase {
        override fun isBatchingAllowed(): Boolean = true

        /**
         * Replays the keystroke: the active lookup's prefix is truncated first, then the character
         * is typed into the live editor while the engine records the resulting changes as a new
         * patch. If the editor is gone or is not an EditorImpl, an empty patch is returned.
         */
        override fun doRedo(rebaseSession: FrontendRebaseSession): RdPatch {
            val lookup = LookupManager.getActiveLookup(editorId.toEditorOrNull()) as? LookupImpl
            lookup?.truncatePrefix(false, 1, false)

            val editor = editorId.toEditorOrNull() as? EditorImpl ?: return FrontendAsyncRequest.emptyPatch

            val engine = session.getEngine()
            val description = "Redoing type '${charTyped}'"
            return engine.recordChanges(description) {
                editor.type(charTyped.toString())
            }
        }

        override fun createModel(): RdRequest =
            RiderTypeKeyRequestWithPatch(charTyped, editorId, patch)

        override fun assertClientId() {
            ClientId(editorId.clientId).assertClientIdConsistency("${debugDescription()}::${editorId.documentId}")
        }

        override fun debugDescription(): String {
            return "Type key request '$charTyped' Patch: ${patch.printToString()}"
        }
    }
}
