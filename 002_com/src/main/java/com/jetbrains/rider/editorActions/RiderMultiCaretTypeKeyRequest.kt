/*
 * Builds the protocol message for a keystroke that the factory did not treat as a simple
 * single-caret insert, attaching the local patch when one exists.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.ResetUndoHistoryToken
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdTypeKeyRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.editorActions.cwm.FrontendTypeKeyRequestBase
import com.jetbrains.rdclient.requests.FrontendAsyncRequestWithImmediateResult
import com.jetbrains.rider.model.RdMultiCaretTypeKeyRequest

class RiderMultiCaretTypeKeyRequest(
    patch: RdPatch,
    val charTyped: Char,
    val editorId: TextControlId,
    session: ClientAppSession,
    resetUndoHistoryToken: ResetUndoHistoryToken?
) : FrontendAsyncRequestWithImmediateResult(session, patch, resetUndoHistoryToken), FrontendTypeKeyRequestBase {
    override fun createModel(): RdRequest {
        // Copying the inherited property to a local lets Kotlin smart-cast it to non-null. A null
        // patch sends a bare RdTypeKeyRequest with only the character and the editor id.
        val patch = patch
        return if (patch == null)
            RdTypeKeyRequest(charTyped, editorId)
        else
            RdMultiCaretTypeKeyRequest(charTyped, patch, editorId)
    }

    override fun debugDescription(): String {
        return "MultiCaret Key:$charTyped Patch: ${patch.printToString()}"
    }
}
