/*
 * Sends a chosen completion item, its completion session id and the patch already made in the
 * editor to the backend as one request. The superclass receives the same initial patch and undo
 * token, and createModel wraps the constructor fields into the protocol model.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.ItemCompletionData
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RiderCompleteItemRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult

class RiderItemCompletionRequest(
  session: ClientAppSession,
  private val completionData: ItemCompletionData,
  private val editorId: TextControlId,
  private val sessionId: Int,
  private val initialPatch: RdPatch,
  resetUndoHistoryToken: ResetUndoHistoryToken?
) : FrontendAsyncRequestWithImmediateResult(session, initialPatch, resetUndoHistoryToken) {
  /**
   * initialPatch goes to the model here as well as to the superclass constructor.
   */
  override fun createModel() = RiderCompleteItemRequest(editorId, sessionId, completionData, initialPatch)
  override fun debugDescription(): String = "RiderItemCompletionRequest :: sessionId=$sessionId, editor=${editorId.toDebugString()}"
}
