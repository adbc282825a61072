/*
 * A frontend request whose model is RdFlushQueueRequest and which waits for a response;
 * runUnderProgress executes it after each call.
 */
package com.jetbrains.rider.util.idea

import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest
import com.jetbrains.rider.model.RdFlushQueueRequest

class RiderFlushQueueRequest : FrontendSimpleRequest(waitForResponse = true) {
  override fun createModel(): RdRequest = RdFlushQueueRequest()

  override fun debugDescription(

  ): String = "RiderFlushQueueRequest"
}
