/*
 * Inserts a protocol completion item into the editor, taking a single-caret or multi-caret path
 * depending on how many carets the editor has. When the backend is not involved, the item text is
 * written straight into the document inside a write command. Otherwise the same write runs under
 * the patch engine's recordChanges, so the edit is captured as a patch. That patch is then packed
 * into a request with the item data, text control id, session id and an undo-history reset token,
 * and handed to the async request executor. If an action continuation holder exists, a
 * continuation wrapping the request is registered on it.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.CompletionInitializationContext
import com.intellij.codeInsight.completion.CompletionPhase
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.editor.PatchEngineEditorSynchronizer
import com.jetbrains.rd.ide.editor.createModelCaretState
import com.jetbrains.rd.ide.model.CompletionItem
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdDocumentVersion
import com.jetbrains.rd.ide.model.RdEvaluationMode
import com.jetbrains.rd.ide.model.RdPrefixRange
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.FrontendBundle
import com.jetbrains.rdclient.actions.base.getActionContinuationHolder
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.patches.FrontendPatchEngineHost
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rider.completion.ClientCompletionSupport
import com.jetbrains.rider.completion.patchEngine.RiderPatchEngineProtocolProvider
import com.jetbrains.rider.editors.getPsiFile

/**
 * Each instance wraps one CompletionItem of the completion session numbered sessionId;
 * isBackendInvolved decides whether insertion stays local or also produces a backend request.
 */
class RiderPatchEngineProtocolItem(
  val session: ClientProjectSession,
  completionItem: CompletionItem,
  completionLifetime: Lifetime,
  val sessionId: Int,
  val evaluationMode: RdEvaluationMode,
  val isBackendInvolved: Boolean
) : ProtocolLookupItemBase(completionItem, completionLifetime) {
  /**
   * Holds a System.nanoTime() reading taken at construction, so it is only meaningful as a
   * difference from another nanoTime value.
   */
  var updateStartedTime: Long = 0
  /**
   * Starts null and is never assigned in this class.
   */
  var updateFinishedTime: Long? = null

  init {
    // Flags the item with the DIRECT_INSERTION user data key of CodeCompletionHandlerBase.
    putUserData(CodeCompletionHandlerBase.DIRECT_INSERTION, true)
    updateStartedTime = System.nanoTime()
  }

  /**
   * Passes through the protocol item's own flag instead of computing it locally.
   */
  override fun isWorthShowingInAutoPopup(): Boolean {
    return completionItem.worthShowingInAutoPopup
  }

  /**
   * With zero carets neither branch matches, so nothing is inserted.
   */
  override fun handleInsert(context: InsertionContext) {
    if (logger.isTraceEnabled)
      logger.trace("Handle completion item insert :: sessionId=${sessionId}")

    val engine = FrontendPatchEngineHost.getInstance(session.appSession).engine
    // Both insertion paths start a new recording, so no patch may be active; this check only runs
    // when JVM assertions are enabled.
    assert(engine.hasActivePatch.not())

    val appSession = context.project.getFrontendProjectSession().appSession
    // The token is created before any text changes, so it reflects the undo state from before the
    // insertion.
    val resetUndoHistoryToken = createResetUndoHistoryToken(context.editor)
    // completionChar records the key that finished completion, such as '\t'.
    val data = ItemCompletionData(completionItem, context.completionChar)

    if (context.editor.caretModel.allCarets.size == 1) {
      handleSingleCaretInsert(context, engine, appSession, data, resetUndoHistoryToken)
    } else if (context.editor.caretModel.allCarets.size > 1) {
      handleMultiCaretInsert(context, engine, appSession, data, resetUndoHistoryToken)
    }
  }

  private fun handleSingleCaretInsert(context: InsertionContext,
                                      engine: RdPatchEngine,
                                      appSession: ClientAppSession,
                                      data: ItemCompletionData,
                                      resetUndoHistoryToken: ResetUndoHistoryToken) {
    val request: RiderItemCompletionRequest

    // Without the backend, the text is inserted locally and no request or continuation is created.
    if (isBackendInvolved.not()) {
      insertPlainItemText(context)
      return
    }

    // The local insertion runs inside recordChanges, so the patch holds exactly the edits the user
    // sees.
    val patch = (engine as PatchEngine).recordChanges("RiderPatchEngineProtocolItem::handleInsert") {
      insertPlainItemText(context)
    }

    // The !! throws if the editor has no text control id, which happens after the text is already
    // inserted.
    val textControlId = getTextControlId(context.editor)!!
    request = RiderItemCompletionRequest(appSession, data, textControlId, sessionId, patch, resetUndoHistoryToken)

    // Leave the completion phase before submitting the request
    CompletionServiceImpl.setCompletionPhase(CompletionPhase.NoCompletion)
    FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(request)
    // The continuation is set only when a holder is present in the current context.
    getActionContinuationHolder()?.setContinuation(RiderPatchEngineProtocolItemHandleSingleCaretInsertClosure(request))
  }

  private fun handleMultiCaretInsert(context: InsertionContext,
                                     engine: RdPatchEngine,
                                     appSession: ClientAppSession,
                                     data: ItemCompletionData,
                                     resetUndoHistoryToken: ResetUndoHistoryToken) {
    val completionHost = RiderPatchEngineProtocolProvider.getInstance()
    val synchronizer = context.editor.getEditorSynchronizer()!! as PatchEngineEditorSynchronizer
    // Caret state is captured against the synchronizer's current document version before any edit;
    // the cast fails if the synchronizer is another type.
    val cachedCarets = context.editor.caretModel.createModelCaretState(synchronizer.documentSynchronizer.version as RdDocumentVersion)

    // Each caret gets the range of its typed prefix: a caret at offset 20 after the prefix "Fo"
    // gives RdPrefixRange(18, 20).
    val completionRanges = context.editor.caretModel.allCarets.map {
      Pair(RdPrefixRange(it.offset - completionHost.calculateCompletionPrefix(context.document, it.offset, context.editor.getPsiFile()!!).length, it.offset), it)
    }.toList()

    // Empty markers at each prefix end are greedy to the right, so text inserted at that spot
    // extends them, and their end offsets later serve as the new caret positions.
    val caretRangeMarkersGreedyToRight = completionRanges.map {
      context.document.createRangeMarker(it.first.endOffset, it.first.endOffset).apply { isGreedyToRight = true }
    }.toList()

    if (isBackendInvolved.not()) {
      insertPlainMultiCaretItemText(context, completionRanges, caretRangeMarkersGreedyToRight)
      return
    }

    val patch = (engine as PatchEngine).recordChanges("RiderPatchEngineProtocolItem::handleMultiCaretInsert") {
      insertPlainMultiCaretItemText(context, completionRanges, caretRangeMarkersGreedyToRight)
    }

    val textControlId = getTextControlId(context.editor)!!

    // Only the prefix ranges computed before the edit go into the request; the Caret objects stay
    // local.
    val request = RiderMultiCaretItemCompletionRequest(appSession, data, textControlId, sessionId,
                                                       cachedCarets, completionRanges.map(Pair<RdPrefixRange, Caret>::first),
                                                       patch, resetUndoHistoryToken)
    FrontendAsyncRequestExecutor.getInstance(appSession).submitRequest(request)
    getActionContinuationHolder()?.setContinuation(RiderPatchEngineProtocolItemHandleMultiCaretInsertClosure(request))
  }

  /**
   * Each insertion gets a fresh group id from nextGroupId, so consecutive completions land in
   * separate undo groups.
   */
  private fun insertPlainItemText(context: InsertionContext) {
    WriteCommandAction.writeCommandAction(session.project)
      .withName(FrontendBundle.message("complete.command"))
      .withGroupId(nextGroupId())
      .run<Throwable> {
        val caret = context.editor.caretModel.primaryCaret

        val startOffset = context.editor.getStartOffset()
        // Tab replaces up to the end of the identifier, a selection up to its end, and otherwise
        // only up to the caret, leaving any text after it alone.
        val endOffset =
          if (context.completionChar == '\t') {
            // if completion is finished by Tab, we should use the end of
            // identifier under caret as the end offset for replacement
            context.offsetMap.getOffset(CompletionInitializationContext.IDENTIFIER_END_OFFSET)
          } else if (caret.hasSelection()) {
            context.selectionEndOffset
          } else {
            caret.offset
          }

        // Compare the text in startOffset..endOffset with the lookup string character by character.
        // This is needed to remove text which is present in startOffset..endOffset range, but missing in lookupString
        val presentString = caret.editor.document.getText(TextRange(startOffset, endOffset))
        // Example: with the present text "Strign" and the lookup string "String", the first 4
        // characters match; "gn" is deleted and "ng" is inserted at startOffset + 4.
        val numberOfMatchingCharacters = getNumberOfMatchingCharacters(presentString, lookupString)

        // Remove the non-matching rest of the present text before inserting lookup string
        if (numberOfMatchingCharacters != presentString.length)
          // Deleting before inserting keeps endOffset valid; inserting first would shift the text
          // it refers to.
          caret.editor.document.deleteString(startOffset + numberOfMatchingCharacters, endOffset)

        // Finally, we add the missing characters to be inserted after the existing text in the document
        if (numberOfMatchingCharacters != lookupString.length) {
          // The caret is moved to the end of the kept prefix, and the remainder is inserted there.
          caret.moveToOffset(startOffset + numberOfMatchingCharacters)
          // Only the missing suffix is inserted, so characters that already match are not typed a
          // second time.
          EditorModificationUtil.insertStringAtCaret(context.editor, lookupString.substring(numberOfMatchingCharacters), true, true)
        }
      }
  }

  /**
   * Returns the length of the common prefix: ("abc", "abd") gives 2, and an empty string on either
   * side gives 0.
   */
  fun getNumberOfMatchingCharacters(presentString: String, lookupString: String): Int {
    // Counts the characters of the common prefix of both strings, working from start to end.
    var numberOfMatchingCharacters = 0
    val offsetTextCharCount = presentString.length
    val lookupStringCharCount = lookupString.length
    // Bounding the loop by the shorter length prevents indexing past either string.
    val maxNumberOfMatchingCharacters = minOf(offsetTextCharCount, lookupStringCharCount)
    while (numberOfMatchingCharacters < maxNumberOfMatchingCharacters) {
      if (presentString[numberOfMatchingCharacters] != lookupString[numberOfMatchingCharacters]) {
        break
      }
      numberOfMatchingCharacters++
    }
    return numberOfMatchingCharacters
  }

  private fun insertPlainMultiCaretItemText(context: InsertionContext,
                                            completionRanges: List<Pair<RdPrefixRange, Caret>>,
                                            caretRangeMarkersGreedyToRight: List<RangeMarker>) {
    WriteCommandAction.writeCommandAction(session.project).run<Throwable> {
      // Each caret's current offset is read at replacement time, because earlier replacements can
      // shift later carets; only the stored range length is reused.
      completionRanges.forEachIndexed { index, it ->
        val lengthOfRange = it.first.endOffset - it.first.startOffset
        val caret = it.second
        // The multi-caret path inserts completionItem.shortText, whereas the single-caret path
        // inserts lookupString.
        context.document.replaceString(caret.offset - lengthOfRange, caret.offset, completionItem.shortText)
        // Moves the caret to its greedy marker's end, which follows the inserted text.
        caret.moveToOffset(caretRangeMarkersGreedyToRight[index].endOffset)
      }
    }
  }

  /**
   * Throws IllegalStateException when the editor has no PSI file; otherwise it returns the primary
   * caret offset minus the identifier prefix found with the identifier part and start rules of
   * ClientCompletionSupport. Example: a caret at 15 after "cou" gives 12.
   */
  private fun Editor.getStartOffset(): Int {
    val file = this.getPsiFile() ?: throw IllegalStateException("cannot get psi file when completing item " + this@RiderPatchEngineProtocolItem.displayName)
    val currentOffset = this.caretModel.primaryCaret.offset
    val text = this@getStartOffset.document
    return currentOffset - CompletionUtil.findIdentifierPrefix(text,
                                                               currentOffset,
                                                               ClientCompletionSupport.getInstance().getIdentifierPart(file, currentOffset, text, currentOffset),
                                                               ClientCompletionSupport.getInstance().getIdentifierStart(file, currentOffset, text, currentOffset)).length
  }

  companion object {
    /**
     * Shared by all instances and incremented on every plain single-caret insertion, producing
     * "Complete0", "Complete1" and so on.
     */
    private var NEXT_GROUP_ID = 0
    private fun nextGroupId(): String = "Complete" + NEXT_GROUP_ID++
  }
}
