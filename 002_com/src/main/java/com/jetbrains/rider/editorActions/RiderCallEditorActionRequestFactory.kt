/*
 * Decides how each editor action reaches the backend: it sends nothing, a phantom request, a patch
 * applied only on the frontend, or an action call that carries the patch recorded locally.
 * createRequest first takes a snapshot of the primary caret, the text length and an undo token. It
 * then runs the action on the frontend while recording its changes, and compares the state before
 * and after. shouldExecuteLocally, a frozen backend and the editor's user-data markers decide
 * whether the result stays local. The markers are reset before each run and read after it.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.CopiedFromEmptySelectionPasteMode
import com.intellij.openapi.editor.impl.EditorCopyPasteHelperImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.recordChanges
import com.jetbrains.rd.lang.ProtocolLanguageManager
import com.jetbrains.rdclient.editorActions.cwm.EditorActionCommandInfo
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncEditorActionHandler
import com.jetbrains.rdclient.editorActions.cwm.FrontendCallEditorActionRequest
import com.jetbrains.rdclient.editorActions.cwm.PhantomCallEditorActionRequest
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.requests.FrontendApplyPatchRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendSpeculativeRequestRecordingListener
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rider.rdclient.languages.assists.EXECUTE_ON_FRONTEND

/**
 * The session selects the patch engine, the speculative-recording listener and the frozen-backend
 * tracker used below.
 */
class RiderCallEditorActionRequestFactory(private val session: ClientAppSession) : FrontendAsyncEditorActionHandler.CallEditorActionRequestFactory {
  /**
   * Returns null when the action is handled locally and recorded no patch.
   */
  override fun createRequest(editor: Editor, editorId: TextControlId, frontendActionId: String, caret: Caret?, executeFrontend: () -> Unit, dataContext: DataContext): FrontendAsyncRequest? {
    // These snapshots are taken before the action runs, so the branch at the end can tell whether
    // only the caret's position changed.
    val currentCaret = editor.caretModel.primaryCaret
    val caretOffset = currentCaret.offset
    val caretPos = currentCaret.logicalPosition
    val visualCaretPos = currentCaret.visualPosition
    val oldTextLength = editor.document.textLength
    // Taken before execution so that every patch request built below can reset undo history to
    // this point.
    val undoToken = editor.createResetUndoHistoryToken()
    val project = editor.project

    val backendIsFrozen = isBackendFrozen()

    var executeOnFrontend = shouldExecuteLocally(editor, caret, dataContext, frontendActionId, backendIsFrozen)
    // This early return sends a phantom request without running the action on the frontend at all.
    if (!executeOnFrontend && project != null && speculativeExecutionNotAllowed.contains(frontendActionId)) {
      // For protocol languages these actions are not executed speculatively; only a phantom request is sent.
      // Selecting the word at a caret without selection is the exception.
      val allowSpeculativeExecution = frontendActionId == "EditorSelectWord" && !editor.caretModel.primaryCaret.hasSelection()
      if (!allowSpeculativeExecution) {
        // A null language or a missing manager makes the comparison false, so the editor is then
        // treated as not a protocol language.
        val isProtocolLanguage = PsiUtilBase.getLanguageInEditor(editor, project)?.let { ProtocolLanguageManager.getInstance()?.isProtocolLanguage(it) } == true
        if (isProtocolLanguage) return PhantomCallEditorActionRequest(frontendActionId, editorId, null)
      }
    }

    // Clears markers left by an earlier action so that the checks after execution see only this
    // run's values.
    editor.resetEditorActionFrontendExecutionMarkers()
    // localPatch is null when recording produced no change; info is captured either way for the
    // phantom request.
    val (localPatch, info) =
      EditorActionCommandInfo.capture {
        FrontendPatchEngineHost.getInstance(session).engine
          .recordChanges("RiderCallEditorActionRequestFactory::createRequest") {
            FrontendSpeculativeRequestRecordingListener.withListener(session) { executeFrontend() }
          }
      }

    if (!executeOnFrontend) {
      val file = FileDocumentManager.getInstance().getFile(editor.document)
      // && binds tighter than ||, so the file counts as read-only when the document is not
      // writable, or when the file exists and carries READONLY_FILE_KEY = true.
      val isReadonly =  !editor.document.isWritable || file != null && file.getUserData(READONLY_FILE_KEY) == true
      executeOnFrontend = executeOnFrontend || editor.getUserData(EXECUTE_ON_FRONTEND) == true || isReadonly
    }
    // If nothing changed, a local action needs no request, and a backend action still gets a
    // phantom request carrying info.
    if (localPatch == null) {
      if (executeOnFrontend) return null
      return PhantomCallEditorActionRequest(frontendActionId, editorId, info)
    }

    if (executeOnFrontend) {
      return FrontendApplyPatchRequest(localPatch, session, undoToken)
    }
    else {
      val afterFrontendExecutionCaret = editor.caretModel.primaryCaret
      val isCaretOffsetChanged = caretOffset != editor.caretModel.primaryCaret.offset
      val afterFrontendExecutionCaretPos = afterFrontendExecutionCaret.logicalPosition
      val afterFrontendExecutionVisualCaretPos = afterFrontendExecutionCaret.visualPosition
      val newTextLength = editor.document.textLength
      // Example: offset 10 before and after, same text length, but a different logical or visual
      // position; the patch is then applied locally and the action is not forwarded.
      if ((caretPos != afterFrontendExecutionCaretPos || visualCaretPos != afterFrontendExecutionVisualCaretPos) &&
          oldTextLength == newTextLength &&
          !isCaretOffsetChanged)
        return FrontendApplyPatchRequest(localPatch, session, undoToken)
      else return FrontendCallEditorActionRequest(localPatch, editorId, frontendActionId, session, undoToken, info)
    }
  }

  /**
   * Actions that are not executed speculatively on the frontend when the editor's language is a protocol language.
   */
  val speculativeExecutionNotAllowed = listOf(
    "EditorCodeBlockStart",
    "EditorCodeBlockEnd",
    "EditorCodeBlockStartWithSelection",
    "EditorCodeBlockEndWithSelection",
    "EditorStartNewLineBefore",
    "EditorSelectWord",
    "EditorUnSelectWord",
    "MoveStatementUp",
    "MoveStatementDown",
    "MoveElementLeft",
    "MoveElementRight",
    "EditorIndentSelection",
    "EditorUnindentSelection",
    "CommentByLineComment",
    "CommentByBlockComment"
  )

  private fun Editor.resetEditorActionFrontendExecutionMarkers() {
    putUserData(EXECUTE_ON_FRONTEND, isBackendFrozen())
    putUserData(READONLY_FILE_KEY, null)
  }

  /**
   * True when there are several carets, when the editor asks for frontend execution explicitly, or
   * when the backend is frozen. Otherwise EditorLeft and EditorRight are always local, and
   * EditorPaste depends on the clipboard.
   */
  private fun shouldExecuteLocally(editor: Editor, caret: Caret?, dataContext: DataContext, actionId: String, backendIsFrozen: Boolean): Boolean {
    // multiple carets are always handled locally
    val hasMultipleCarets = editor.caretModel.caretCount > 1
    // explicit request to execute the action on the frontend
    val executeFrontendExplicitly = editor.getUserData(ActionPlaces.EXECUTE_EDITOR_ACTION_ON_FRONTEND) == true

    val executeOnFrontend = hasMultipleCarets || executeFrontendExplicitly || backendIsFrozen

    if (!executeOnFrontend) {
      when (actionId) {
        "EditorLeft", "EditorRight" -> {
          return true
        }
        "EditorPaste" -> {
          return shouldExecutePasteEditorActionLocally(editor)
        }
      }
    }

    return executeOnFrontend
  }

  /**
   * Local only when the paste would insert a whole line above the caret and nothing is selected;
   * an empty clipboard gives false.
   */
  private fun shouldExecutePasteEditorActionLocally(editor: Editor): Boolean {
    val content = CopyPasteManager.getInstance().contents ?: return false
    val copyDataFromEditor = EditorCopyPasteHelperImpl.CopyPasteOptionsTransferableData.valueFromTransferable(content)
    val copiedFromEmptySelection = copyDataFromEditor.isCopiedFromEmptySelection
    val editorPasteMode =
      if (copiedFromEmptySelection) EditorCopyPasteHelperImpl.getCopiedFromEmptySelectionPasteMode()
      else CopiedFromEmptySelectionPasteMode.AT_CARET

    val addsLineAbove = editorPasteMode == CopiedFromEmptySelectionPasteMode.ENTIRE_LINE_ABOVE_CARET
          && !editor.selectionModel.hasSelection()

    return addsLineAbove
  }

  /**
   * Read both when createRequest starts and when the markers are reset.
   */
  private fun isBackendFrozen() = RiderPatchEngineBackendIsFrozenTracker.getInstance(session).isBackendFrozen
}
