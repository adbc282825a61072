/*
 * Wraps a multi-caret completion-item insertion as an immediate-result request. The already
 * applied initialPatch goes to the base class, while createModel sends the editor id, completion
 * session id, item data, caret state and prefix ranges.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdCompleteMultiCaretItemRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPrefixRange
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult

class RiderMultiCaretItemCompletionRequest(
  session: ClientAppSession,
  private val completionData: ItemCompletionData,
  private val editorId: TextControlId,
  private val sessionId: Int,
  private val caretState: RdCaretState,
  private val prefixRanges: List<RdPrefixRange>,
  initialPatch: RdPatch,
  resetUndoHistoryToken: ResetUndoHistoryToken?
) : FrontendAsyncRequestWithImmediateResult(session, initialPatch, resetUndoHistoryToken) {
  /**
   * The patch is not part of this model; the protocol message is built only from the constructor
   * fields, so prefixRanges are sent as given.
   */
  override fun createModel(): RdRequest =
    RdCompleteMultiCaretItemRequest(editorId, sessionId, completionData, caretState, prefixRanges)

  override fun debugDescription(): String =
    "RiderMultiCaretItemCompletionRequest editor=${editorId.toDebugString()}"
}
