// Stand-in for the thin client's action continuation holder: performs an action so that the caller resumes only
// after it. Actions here hand no continuations on, so there is nothing more to wait for.
package com.jetbrains.rdclient.actions.base

suspend fun withAwaitActionContinuationHolder(action: () -> Unit) {
  action()
}
