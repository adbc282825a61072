// Stand-in for the thin client's simple request: a request to the backend made of one protocol model, which the
// sender may wait on until the backend answers it.
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdRequest

abstract class FrontendSimpleRequest(val waitForResponse: Boolean) {
  abstract fun createModel(): RdRequest

  abstract fun debugDescription(): String
}
