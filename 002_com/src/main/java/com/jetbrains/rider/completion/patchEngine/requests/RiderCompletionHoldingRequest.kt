/*
 * Wraps a request to hold the completion session of one editor. createModel turns the stored
 * editor id into a RiderHoldCompletionSessionRequest, and debugDescription names the class and
 * editor for logs.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderHoldCompletionSessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderCompletionHoldingRequest(private val editorId: TextControlId) : FrontendSimpleRequest(false) {

    override fun createModel(): RdRequest {
        return RiderHoldCompletionSessionRequest(editorId)
    }

    override fun debugDescription(): String {
        return "${this::class.java.simpleName} editor=${editorId.toDebugString()}"
    }
}
