/*
 * Asks whether a lookup session is still alive. createModel packs the editor id and lookup session
 * number into a RiderIsSessionAliveRequest, and debugDescription labels the request with the class
 * name and editor.
 */
package com.jetbrains.rider.completion.patchEngine.requests

import com.jetbrains.rd.ide.editor.toDebugString
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RiderIsSessionAliveRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

class RiderSessionAvailabilityRequest(private val editorId: TextControlId, private val lookupSessionId: Int) : FrontendSimpleRequest(false) {

    override fun createModel(): RdRequest {
        return RiderIsSessionAliveRequest(editorId, lookupSessionId)
    }

    override fun debugDescription(): String {
        return "${this::class.java.simpleName} editor=${editorId.toDebugString()}"
    }
}
