// Stand-in for the thin client's asynchronous request to the backend: what its requests build their patches from.
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdPatch

abstract class FrontendAsyncRequest {
  companion object {
    /** A patch with no changes, which a request copies with its own. */
    val emptyPatch: RdPatch = RdPatch(emptyList())
  }
}
