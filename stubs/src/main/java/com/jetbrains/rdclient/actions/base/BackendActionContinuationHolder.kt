// Stand-in for the thin client's holder of what its caller resumes with after an action the backend runs: the data key
// a caller puts it in, and the continuation the executing side sets.
package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.DataKey

class BackendActionContinuationHolder {
  @Volatile
  var continuation: (suspend () -> Unit)? = null
}

val BACKEND_ACTION_CONTINUATION_KEY: DataKey<BackendActionContinuationHolder> = DataKey.create("BACKEND_ACTION_CONTINUATION_KEY")
