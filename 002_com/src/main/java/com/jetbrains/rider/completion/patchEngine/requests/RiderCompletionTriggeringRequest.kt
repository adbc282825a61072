/*
 * Builds the request that triggers a completion session in one editor. The editor id, session
 * number and trigger parameters pass unchanged into a RiderTriggerCompletionSessionRequest model
 * when createModel is called.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.CompletionTriggerParameters
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderTriggerCompletionSessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendRebaseSession
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderCompletionTriggeringRequest(
    private val editorId: TextControlId,
    private val sessionId: Int,
    private val parameters: CompletionTriggerParameters,
) : FrontendSimpleRequest(false) {

    /**
     * The body is empty, so when a rebase session calls redo, this request takes no action.
     */
    override fun redo(rebaseSession: FrontendRebaseSession) {
    }

    override fun createModel(): RdRequest {
        return RiderTriggerCompletionSessionRequest(editorId, sessionId, parameters)
    }

    override fun debugDescription(): String {
        return "${this::class.java.simpleName} editor=${editorId.toDebugString()}"
    }
}
